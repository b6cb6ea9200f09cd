/*
 * Lets the user pick one predefined value from a searchable spinner and submit it through
 * finishWithValue. onCreateView inflates the layout, binds an InputViewModel, wires the OK button
 * and fills the spinner with a prompt entry followed by the names from measurementViewModel. The
 * selection callbacks keep selectedItem current, and the OK handler reads it, so a choice only
 * counts once the user has picked a real entry.
 */
package com.norvolin.haccp2.main.ui.predefinedvalue

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.norvolin.haccp2.R
import com.norvolin.haccp2.databinding.PredefinedValueFragmentBinding
import com.norvolin.haccp2.main.ActionFragment
import com.norvolin.haccp2.main.ui.InputViewModel
import com.norvolin.haccp2.utils.LogTool
import com.toptoche.searchablespinnerlibrary.SearchableSpinner

class PredefinedValue : ActionFragment(), AdapterView.OnItemSelectedListener {

    private lateinit var binding: PredefinedValueFragmentBinding
    /**
     * Empty means the prompt or nothing is selected; the OK handler then only shows a toast.
     */
    private var selectedItem = ""
    /**
     * The prompt sits at index 0, so the name at index i of getPredefinedValuesNames appears at
     * spinner position i + 1.
     */
    private fun getSpinnerList(): List<String> =
        listOf(getString(R.string.select_prompt), *measurementViewModel.getPredefinedValuesNames().toTypedArray())

    private fun onButtonPressed() {
        if (selectedItem.isEmpty()) {
            //we know we can't submit the empty string
            Toast.makeText(context, getString(R.string.invalid_value), Toast.LENGTH_SHORT).show()
        } else {
            LogTool.dlog("Ok pressed. Selected item: $selectedItem")
            finishWithValue(selectedItem, false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.predefined_value_fragment,
            container,
            false
        )
        // ViewModelProvider(this) scopes the InputViewModel to this fragment.
        binding.viewModel = ViewModelProvider(this).get(InputViewModel::class.java)
        binding.root.findViewById<View>(R.id.input_ok).setOnClickListener { onButtonPressed() }
        binding.viewModel?.setActionNameText(measurementViewModel.actionName)

        val spinner = binding.root.findViewById<SearchableSpinner>(R.id.spinner)
        val adapter = ArrayAdapter<String>(requireContext(), R.layout.predefined_value_item, getSpinnerList())
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.setAdapter(adapter)
        spinner.setTitle(getString(R.string.search))
        spinner.onItemSelectedListener = this
        return binding.root
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // position 0 is the prompt entry
        selectedItem = parent?.let {
            // Example: with two names the count is 3, so positions 1 and 2 give a name, while
            // position 0 (the prompt) or any out-of-range position gives "".
            if ((1 until it.count).contains(position)) {
                parent.getItemAtPosition(position) as String
            } else {
                ""
            }
        } ?: ""
        LogTool.dlog("Selected item: $selectedItem")
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        selectedItem = ""
        LogTool.dlog("Nothing selected.")
    }
}
