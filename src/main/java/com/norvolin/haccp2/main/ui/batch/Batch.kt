/*
 * Collects a batch code that the user either types or fills in from a barcode scan, and passes it
 * on through finishWithValue. Scanned codes arrive by two routes: from a hosting activity that
 * implements BarcodeProvider, and from a camera scan activity launched for a result. Both routes
 * only write into the same text field, so the user can still edit the value before confirming.
 * Confirming with empty text shows a toast and does not finish.
 */
package com.norvolin.haccp2.main.ui.batch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.norvolin.android.core.barcodescan.BarcodeScanActivity
import com.norvolin.haccp2.R
import com.norvolin.haccp2.databinding.BatchFragmentBinding
import com.norvolin.haccp2.main.ActionFragment
import com.norvolin.haccp2.main.barcode.BarcodeCallback
import com.norvolin.haccp2.main.barcode.BarcodeProvider
import com.norvolin.haccp2.main.ui.InputViewModel
import com.norvolin.haccp2.utils.FontCache
import com.norvolin.haccp2.utils.LogTool

class Batch : ActionFragment(), BarcodeCallback, View.OnClickListener {
	private lateinit var binding: BatchFragmentBinding
	private lateinit var cameraButton: View
	private lateinit var editText: EditText

	/**
	 * Set only when the host context implements BarcodeProvider, otherwise it stays null; every
	 * use is null-safe, so the fragment also works without a provider.
	 */
	private var barcodeProvider: BarcodeProvider? = null

	override fun onAttach(context: Context) {
		super.onAttach(context)
		if (context is BarcodeProvider) {
			barcodeProvider = context
		}
	}

	override fun onResume() {
		super.onResume()
		// The callback is registered here and cleared in onPause, so the provider delivers scans
		// to this fragment only while it is resumed.
		barcodeProvider?.setBarcodeCallback(this)

	}

	override fun onPause() {
		super.onPause()
		barcodeProvider?.clearBarcodeCallback(this)

	}

	override fun onBarcodeResult(code: String) {
		LogTool.dlog("scanCode $code")
		// Replaces whatever the user has typed, but does not submit the value.
		binding.batchText.setText(code)
	}

	private fun onButtonPressed() {
		hideKeyboard()
		// Looks up the same batch_text view that editText and binding.batchText point to.
		val batchText = binding.root.findViewById<EditText>(R.id.batch_text)
		val input = batchText.text.toString()
		if (input.isEmpty()) {
			Toast.makeText(context, getString(R.string.invalid_value), Toast.LENGTH_SHORT).show()
		} else {
			// Clears the callback right away instead of waiting for onPause.
			barcodeProvider?.clearBarcodeCallback(this)
			finishWithValue(input, false)
		}
	}

	/**
	 * Only a successful result that carries data for the scanner request code is handled, so a
	 * cancelled scan leaves the field as it was.
	 */
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		LogTool.dlog("requestCode $requestCode resultCode $resultCode")
		// 1231 is the request code used when launching the barcode scanner
		if (resultCode == Activity.RESULT_OK && data != null && requestCode == 1231) {
			// Only the first entry of the returned list is used.
			val scanCode = data.getStringArrayListExtra("BARCODE_SCAN_RESULT")[0]
			onBarcodeResult(scanCode)
		}
	}

	override fun onCreateView(
			inflater: LayoutInflater, container: ViewGroup?,
			savedInstanceState: Bundle?): View? {
		super.onCreateView(inflater, container, savedInstanceState)
		binding = DataBindingUtil.inflate(
				inflater, R.layout.batch_fragment, container, false)
		binding.viewModel = ViewModelProvider(this).get(InputViewModel::class.java)
		binding.root.findViewById<View>(R.id.input_ok).setOnClickListener { onButtonPressed() }
		binding.viewModel?.setActionNameText(measurementViewModel.actionName)
		val font = FontCache.get("Roboto-Medium.ttf", context)
		binding.batchTitleLabel.typeface = font
		cameraButton = binding.cameraButton
		cameraButton.setOnClickListener(this)
		editText = binding.root.findViewById(R.id.batch_text)
		editText.setOnClickListener(this)
		// Deferred with post so that focus and the soft keyboard are requested once the view is
		// attached to the window.
		editText.post {
			editText.requestFocus()
			val inputMethodManager = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
			inputMethodManager.showSoftInput(editText, 0)
		}

		return binding.root

	}

	override fun onClick(v: View) {
		// The two checks compare view identity and run independently, so clicks on any other view
		// do nothing.
		if (v == cameraButton) {
			val intent = Intent(context, BarcodeScanActivity::class.java)
			// Because the fragment starts the activity rather than its host, the result comes back
			// to this fragment's onActivityResult.
			startActivityForResult(intent, 1231)
		}
		if (v == editText) {
			// Tapping the field shows the keyboard again, for example after hideKeyboard ran on a
			// rejected empty submit.
			editText.requestFocus()
			val inputMethodManager = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
			inputMethodManager.showSoftInput(editText, 0)
		}
	}
}
