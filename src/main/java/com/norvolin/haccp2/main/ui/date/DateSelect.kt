/*
 * Lets the user pick a date and a time and returns them as an ISO string through finishWithValue.
 * Both picker dialogs are built once in onCreateView, start at the current clock, and use
 * DateTimeInputViewModel as their listener, so the chosen values live in the view model rather
 * than in this fragment. Confirming works from the on-screen button or the action_ok menu item;
 * both read selectedDateIsoString and finish only when it is non-null.
 */
package com.norvolin.haccp2.main.ui.date

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.graphics.Paint
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.norvolin.haccp2.R
import com.norvolin.haccp2.databinding.DateSelectFragmentBinding
import com.norvolin.haccp2.main.ActionFragment
import com.norvolin.haccp2.main.ui.DateTimeInputViewModel
import java.util.Calendar

class DateSelect : ActionFragment() {
	private lateinit var binding: DateSelectFragmentBinding
	private lateinit var datePicker: DatePickerDialog
	private lateinit var timePicker: TimePickerDialog

	override fun onCreateView(
			inflater: LayoutInflater, container: ViewGroup?,
			savedInstanceState: Bundle?): View? {
		super.onCreateView(inflater, container, savedInstanceState)
		binding = DataBindingUtil.inflate(
				inflater, R.layout.date_select_fragment, container, false)
		binding.viewModel = ViewModelProvider(this).get(DateTimeInputViewModel::class.java)
		binding.viewModel?.setActionNameText(measurementViewModel.actionName)
		val dateTV = binding.root.findViewById<TextView>(R.id.dateTextView)
		// OR-ing adds the underline and keeps any paint flags that were already set.
		dateTV.paintFlags = dateTV.paintFlags or Paint.UNDERLINE_TEXT_FLAG
		val timeTV = binding.root.findViewById<TextView>(R.id.timeTextView)
		timeTV.paintFlags = timeTV.paintFlags or Paint.UNDERLINE_TEXT_FLAG

		binding.root.findViewById<Button>(R.id.dateOkButton).setOnClickListener { onOkPressed() }
		binding.root.findViewById<LinearLayout>(R.id.date_selection).setOnClickListener { onChangeDatePressed() }
		binding.root.findViewById<LinearLayout>(R.id.time_selection).setOnClickListener { onChangeTimePressed() }

		// Must run after binding.viewModel is assigned, because the view model becomes the
		// listener of both dialogs.
		initDatePickerDialog()
		initTimePickerDialog()

		return binding.root

	}

	private fun initDatePickerDialog() {
		val calendar: Calendar = Calendar.getInstance()

		val year: Int = calendar.get(Calendar.YEAR)
		// Calendar.MONTH is zero-based (January is 0), which is the form DatePickerDialog expects,
		// so it is passed through unchanged.
		val month: Int = calendar.get(Calendar.MONTH)
		val day: Int = calendar.get(Calendar.DAY_OF_MONTH)
		datePicker = DatePickerDialog(requireContext(), binding.viewModel, year, month, day)
	}

	private fun initTimePickerDialog() {
		val calendar: Calendar = Calendar.getInstance()

		val hour: Int = calendar.get(Calendar.HOUR_OF_DAY)
		val min: Int = calendar.get(Calendar.MINUTE)
		// Follows the device's 12/24-hour setting for display only; the hour given is always 0–23
		// from HOUR_OF_DAY.
		val is24HourFormat = DateFormat.is24HourFormat(activity)
		timePicker = TimePickerDialog(context, binding.viewModel, hour, min, is24HourFormat)
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (item.itemId == R.id.action_ok) {
			onOkPressed()
		}
		// The item is still passed to super even after it has been handled here, and super's
		// result is returned.
		return super.onOptionsItemSelected(item)
	}

	private fun onChangeDatePressed() {
		// The same dialog instance is shown on every press instead of being rebuilt.
		datePicker.show()
	}

	private fun onChangeTimePressed() {
		timePicker.show()
	}

	private fun onOkPressed() {
		val resultValue = binding.viewModel?.selectedDateIsoString
		// A null value, including one caused by a missing view model, leaves the fragment open
		// with no message.
		if (resultValue != null) {
			finishWithValue(resultValue, false)
		}
	}
}
