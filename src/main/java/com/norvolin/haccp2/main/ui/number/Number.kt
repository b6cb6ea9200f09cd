/*
 * Collects a numeric measurement for the current action from typed input or a barcode scan and
 * hands it on through finishWithValue. The fragment's own NumericInputViewModel holds the value,
 * the limits and a deviation flag. The deviation LiveData recolours the input and shows or hides
 * the deviation label. Scans from the hosting activity write into the field only while the
 * fragment is resumed. Both the OK button and the OK menu item share one completion path, which
 * either finishes or keeps the screen open after a toast.
 */
package com.norvolin.haccp2.main.ui.number

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.joanzapata.iconify.widget.IconButton
import com.norvolin.haccp2.R
import com.norvolin.haccp2.databinding.NumberFragmentBinding
import com.norvolin.haccp2.main.ActionFragment
import com.norvolin.haccp2.main.barcode.BarcodeCallback
import com.norvolin.haccp2.main.barcode.BarcodeProvider
import com.norvolin.haccp2.main.ui.NumericInputViewModel
import com.norvolin.haccp2.utils.DecimalInputWatcher

class Number : ActionFragment(), BarcodeCallback {
    /**
     * Set only when the hosting activity implements BarcodeProvider; otherwise it stays null and
     * every scan-related call is skipped.
     */
    private var barcodeProvider: BarcodeProvider? = null

    private lateinit var binding: NumberFragmentBinding


    /**
     * Unregisters before completing so a scan arriving after confirmation cannot overwrite the
     * input; onCompleted registers again if the value is rejected.
     */
    private fun okPressed() {
        barcodeProvider?.clearBarcodeCallback(this)
        // A null value here, from a missing view model or an unusable input, takes the
        // invalid-value branch of onCompleted.
        onCompleted(binding.viewModel?.valueAsTwoDigitString)
    }

    private fun onCompleted(value: String?) {
        if (value != null) {
            //check if the action also accepts a comment or a photo
            val currentAction = measurementViewModel.currentAction
            val commentOrPhotoAvailable: Boolean =
                currentAction.commentable || currentAction.photographable
            // Falls back to no deviation when the view model or its LiveData value is null.
            val deviationFlag = binding.viewModel?.getDeviation()?.value ?: false
            hideKeyboard()
            finishWithValue(value, deviationFlag, commentOrPhotoAvailable)

        } else {
            Toast.makeText(context, getString(R.string.invalid_value), Toast.LENGTH_SHORT).show()
            // still on this screen, so scans write into the input again
            barcodeProvider?.setBarcodeCallback(this)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BarcodeProvider) {
            barcodeProvider = context
        }
    }

    /**
     * setText fires the DecimalInputWatcher below, so a scanned code gets the same deviation check
     * as typed input.
     */
    override fun onBarcodeResult(code: String) {
        binding.inputValue.setText(code)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = DataBindingUtil.inflate(
            inflater, R.layout.number_fragment, container, false
        )

        // Scoped to this fragment, so the input state is not shared with other action screens.
        binding.viewModel = ViewModelProvider(this).get(NumericInputViewModel::class.java)

        binding.root.findViewById<IconButton>(R.id.ok_btn)
            .setOnClickListener {
                okPressed()
            }

        binding.viewModel?.setActionNameText(measurementViewModel.actionName)

        binding.viewModel?.setRange(
            measurementViewModel.lowerLimit,
            measurementViewModel.upperLimit,
            measurementViewModel.unit,
            getString(R.string.no_limit)
        )


        binding.viewModel?.unit = measurementViewModel.unit
        binding.viewModel?.clearValue("")


        val editText = binding.root.findViewById<EditText>(R.id.input_value)
        // Posted so focus and the soft keyboard are requested only after the view is attached, not
        // while it is still being built.
        editText.post(object : Runnable {
            override fun run() {
                editText.requestFocus()
                val inputMethodManager =
                    requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.showSoftInput(editText, 0)
            }
        })

        // Every text change passes the current input string to setDeviation, which forwards it to
        // the view model's deviation check.
        editText.addTextChangedListener(object : DecimalInputWatcher(editText, 2) {
            override fun setDeviation(decimalInput: String) {
                binding.viewModel?.setDeviationByStringValue(decimalInput)
            }
        })

        // Tied to the view lifecycle so updates stop when the view is destroyed; a null value
        // leaves colour and label unchanged, true shows the fail colour and the label, false shows
        // green and hides the label.
        binding.viewModel?.getDeviation()?.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                if (it) {
                    binding.inputValue.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.norvolin_fail
                        )
                    )
                    binding.deviation.visibility = View.VISIBLE
                } else {
                    binding.inputValue.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.norvolin_ok_green
                        )
                    )
                    binding.deviation.visibility = View.GONE
                }
            }
        })

        //set visibility of comment icon depending on action
        if (measurementViewModel.isCommentable) {
            // The binding field is nullable, so the icon is not present in every layout variant
            // and the safe call skips it there.
            binding.deviationCommentIcon?.visibility = View.VISIBLE
        } else {
            binding.deviationCommentIcon?.visibility = View.GONE
        }

        //set visibility of photo icon depending on action
        if (measurementViewModel.isPhotographable) {
            binding.deviationCameraIcon?.visibility = View.VISIBLE
        } else {
            binding.deviationCameraIcon?.visibility = View.GONE
        }

        return binding.root
    }


    /**
     * The menu OK runs the same path as the OK button, and the item is still passed on to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.action_ok -> {
                okPressed()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        barcodeProvider?.clearBarcodeCallback(this)
    }

    /**
     * The scan callback is registered only while the fragment is resumed and is removed again in
     * onPause.
     */
    override fun onResume() {
        super.onResume()
        barcodeProvider?.setBarcodeCallback(this)
    }

}
