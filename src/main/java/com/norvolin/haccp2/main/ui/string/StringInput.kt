/*
 * Collects a single free-text value, typed or filled in from a barcode scan, and passes it to
 * finishWithValue once it is non-empty. When the host context implements BarcodeProvider, onAttach
 * keeps it, onResume registers this fragment as the barcode callback, and onPause or a successful
 * submit clears it again, so scans only fill the field while the fragment is in the foreground.
 * Both the OK button and the action_ok menu item submit through onButtonPressed.
 */
package com.norvolin.haccp2.main.ui.string

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputEditText
import com.norvolin.haccp2.R
import com.norvolin.haccp2.databinding.StringFragmentBinding
import com.norvolin.haccp2.main.ActionFragment
import com.norvolin.haccp2.main.barcode.BarcodeCallback
import com.norvolin.haccp2.main.barcode.BarcodeProvider
import com.norvolin.haccp2.main.ui.InputViewModel

class StringInput : ActionFragment(), BarcodeCallback {
    private lateinit var binding: StringFragmentBinding
    /**
     * Stays null when the host does not implement BarcodeProvider; every use goes through ?. so
     * scanning then has no effect.
     */
    private var barcodeProvider: BarcodeProvider? = null

    /**
     * An empty field shows a toast and leaves the fragment open; otherwise the barcode callback is
     * cleared before finishing, so a later scan no longer reaches this fragment.
     */
    private fun onButtonPressed() {
        hideKeyboard()

        val valueView: TextInputEditText = binding.root.findViewById(R.id.string_text)
        val value = valueView.text.toString()
        if (value.isEmpty())
            Toast.makeText(context, getString(R.string.invalid_value), Toast.LENGTH_SHORT).show()
        else {
            barcodeProvider?.clearBarcodeCallback(this)
            finishWithValue(value, false)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BarcodeProvider) {
            barcodeProvider = context
        }
    }

    // BarcodeCallback
    override fun onBarcodeResult(code: String) {
        // Replaces whatever was typed rather than appending to it.
        binding.stringText.setText(code)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DataBindingUtil.inflate(inflater, R.layout.string_fragment, container, false)
        binding.viewModel = ViewModelProvider(this).get(InputViewModel::class.java)

        // Initialize click listener
        val ok = binding.root.findViewById<View>(R.id.input_ok)
        ok.setOnClickListener { onButtonPressed() }

        binding.viewModel?.setActionNameText(measurementViewModel.actionName)

        val editText = binding.root.findViewById<EditText>(R.id.string_text)
        // Posting defers focusing and showing the keyboard until the view is attached; activity!!
        // throws if the fragment has been detached by then.
        editText.post() {
            editText.requestFocus()
            val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(editText, 0)
        }
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_ok -> {
                onButtonPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        barcodeProvider?.clearBarcodeCallback(this)
    }

    override fun onResume() {
        super.onResume()
        barcodeProvider?.setBarcodeCallback(this)
    }
}
