/*
 * Shows the targets of the current measurement task as a searchable list, and moves to the action
 * list once a target is picked by tap or barcode scan. The task list observer validates the
 * current task against fresh tasks, offers dialogs for invalid states and refills the list. The
 * list setup stores the full list in items and gives the adapter either that list or a
 * name-filtered copy of it. The barcode callback is registered while the fragment is resumed and
 * dropped on pause, detach or selection. After a pick, recent measurements decide whether a dialog
 * asks to keep or reset the series before navigating.
 */
package com.norvolin.haccp2.main.ui.targetselection

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvolin.android.core.barcodescan.BarcodeScanActivity
import com.norvolin.android.core.views.recycler.SimpleDividerItemDecoration
import com.norvolin.haccp2.R
import com.norvolin.haccp2.data.entities.Target
import com.norvolin.haccp2.data.entities.Task
import com.norvolin.haccp2.main.MeasurementActivity
import com.norvolin.haccp2.main.MeasurementViewModel
import com.norvolin.haccp2.main.TaskViewModel
import com.norvolin.haccp2.main.barcode.BarcodeCallback
import com.norvolin.haccp2.main.barcode.BarcodeProvider
import com.norvolin.haccp2.main.ui.dialog.CustomDialogFragment
import com.norvolin.haccp2.main.ui.dialog.CustomDialogListener
import com.norvolin.haccp2.utils.DialogManager
import com.norvolin.haccp2.utils.LogTool
import com.norvolin.haccp2.utils.TaskStateParser
import com.norvolin.haccp2.utils.FragmentExtensionsKt.getColorFilteredIcon
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.Locale

class TargetSelection : Fragment(), TargetSelectionListener, BarcodeCallback, SearchView.OnQueryTextListener,
        CustomDialogListener {

    /**
     * Latest task list from the observer, kept so that a replacement task can be looked up later
     * without another query.
     */
    private var tasksCache = listOf<Task>()
    /**
     * Set only when the host context implements BarcodeProvider, so every use goes through a safe
     * call and does nothing otherwise.
     */
    private var barcodeProvider: BarcodeProvider? = null
    /**
     * Full, unfiltered target list, assigned only in targetsChanged; search filters from it and
     * collapsing the search restores it.
     */
    private lateinit var items: List<Target>
    private lateinit var targetAdapter: TargetRecyclerViewAdapter
    private lateinit var measurementViewModel: MeasurementViewModel
    private lateinit var taskViewModel: TaskViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BarcodeProvider) {
            barcodeProvider = context
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Both view models come from the activity scope, so the current task, target and series
        // are shared with the other screens of the same activity.
        activity?.let {
            measurementViewModel = ViewModelProvider(it).get(MeasurementViewModel::class.java)

            taskViewModel = ViewModelProvider(it).get(TaskViewModel::class.java)
            // Observing with viewLifecycleOwner stops updates when the view is destroyed and
            // restarts them when a new view is created.
            taskViewModel.tasksLive.observe(viewLifecycleOwner, taskListObserver)

            activity?.setTitle(getString(R.string.choose_target))
        }

        val view = inflater.inflate(R.layout.target_list_fragment, container, false)

        // The adapter gets this fragment as its TargetSelectionListener, so a tapped row ends up
        // in onTargetSelected.
        targetAdapter = TargetRecyclerViewAdapter(this)
        // Without this flag onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)

        // Set the adapter
        if (view is RecyclerView) {
            with(view) {
                layoutManager = LinearLayoutManager(this.context)
                adapter = targetAdapter

                addItemDecoration(SimpleDividerItemDecoration(this.context))
            }
        }

        val icon = getColorFilteredIcon(this, R.drawable.ic_arrow_back_black_24dp, R.color.white)
        (activity as MeasurementActivity).supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            setHomeAsUpIndicator(icon)
        }

        return view
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        context?.let {
            inflater.inflate(R.menu.target_selection_menu, menu)
            val barcodeMenuItem = menu.findItem(R.id.action_read_barcode)
            barcodeMenuItem.icon = getColorFilteredIcon(this, R.drawable.ic_barcode, R.color.white)
            val infoMenuItem = menu.findItem(R.id.action_show_instructions)
            infoMenuItem.icon = getColorFilteredIcon(this, R.drawable.ic_info, R.color.white)
            // The info item appears only when the view model reports an instruction for the task.
            infoMenuItem.isVisible = measurementViewModel.hasInstruction()

            val searchMenuItem = menu.findItem(R.id.action_search)
            searchMenuItem.icon = getColorFilteredIcon(this, R.drawable.ic_search, R.color.white)
            val searchView = searchMenuItem.actionView as SearchView
            searchView.setOnQueryTextListener(this)

            val searchEditText = searchView
                    .findViewById<EditText>(R.id.search_src_text)
            searchEditText.setTextColor(ContextCompat.getColor(it, R.color.white))
            searchEditText.setHintTextColor(ContextCompat.getColor(it, R.color.white))
            // While search is open the scan item is hidden; on collapse the full list returns and
            // invalidating the menu rebuilds it with the scan item visible again.
            searchMenuItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                    barcodeMenuItem.isVisible = false
                    return true
                }

                override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                    targetAdapter.setSearchResult(items)
                    (activity as MeasurementActivity).invalidateOptionsMenu()
                    return true
                }

            })
            super.onCreateOptionsMenu(menu, inflater)
        }
    }

    private fun onShowInstructionsClicked() {
        val instructions = measurementViewModel.getInstruction()
        // A blank instruction opens no dialog at all.
        if (instructions.isNotBlank()) {
            InstructionsDialog(instructions).show(childFragmentManager, "InstructionsFragment")
        }
    }

    /**
     * Returning false leaves submit to the SearchView, since filtering already happens on every
     * text change.
     */
    override fun onQueryTextSubmit(query: String?): Boolean = false

    override fun onQueryTextChange(newText: String?): Boolean {
        newText?.let {
            // Filtering always starts from the full items list, not the previous result, so
            // deleting characters widens the list again.
            val textFiltered = filter(items, it)
            targetAdapter.setSearchResult(textFiltered)
        }
        return true
    }

    /**
     * Case-insensitive substring match in the default locale: input "Fri" becomes "fri" and
     * matches "Fridge 2", lowered to "fridge 2". Empty input matches every target. A target with a
     * null name throws.
     */
    private fun filter(targetList: List<Target>, input: String): List<Target> {
        val lowerCaseInput = input.lowercase(Locale.getDefault())
        val filteredList = ArrayList<Target>()
        for (elem in targetList) {
            val lowerCaseName = elem.name?.lowercase(Locale.getDefault())
                    ?: throw NullPointerException("null cannot be cast to non-null type java.lang.String")
            if (lowerCaseName.contains(lowerCaseInput)) {
                filteredList.add(elem)
            }
        }
        return filteredList
    }

    override fun onTargetSelected(target: Target) {
        // The scan callback is dropped first so that a scan during the async check or the dialog
        // cannot select a second target; onResume or the cancel answer registers it again.
        barcodeProvider?.clearBarcodeCallback(this)
        measurementViewModel.currentTarget = target
        notifyRecentMeasurements()
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPause and onDetach, so scans reach this fragment only while it is resumed.
        barcodeProvider?.setBarcodeCallback(this)
    }

    override fun onPause() {
        super.onPause()
        barcodeProvider?.clearBarcodeCallback(this)
    }

    override fun onDetach() {
        super.onDetach()
        barcodeProvider?.clearBarcodeCallback(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 1231 is the request code used when starting the barcode scanner
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == 1231) {
            val scanResults = data.getStringArrayListExtra("BARCODE_SCAN_RESULT")
            scanResults?.firstOrNull()?.let {
                onBarcodeResult(it)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_read_barcode -> {
                // The request code here must equal the one checked in onActivityResult.
                startActivityForResult(Intent(context, BarcodeScanActivity::class.java), 1231)
                return true
            }
            android.R.id.home -> {
                activity?.onBackPressed()
                true
            }
            R.id.action_show_instructions -> {
                onShowInstructionsClicked()
                true
            }
            else -> false
        }
    }

    /**
     * Matches either the target code or the product number, taking the first hit in list order;
     * with no match a toast is shown and nothing is selected.
     */
    override fun onBarcodeResult(code: String) {
        val target = items.find { it.code == code || it.productNumber == code }

        target?.let { onTargetSelected(it) } ?: let {
            Toast.makeText(context, getString(R.string.unknown_product_code), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Runs on the main dispatcher of the view's lifecycle, so the dialog and navigation calls run
     * on the UI thread and not after the view is gone. When
     * recent measurements exist, navigation waits for the dialog's answer. Otherwise the series is
     * reset and the list is left at once.
     */
    private fun notifyRecentMeasurements() {
        viewLifecycleOwner.lifecycleScope.launch {
            val recentMeasurements = measurementViewModel.getRecentMeasurementsSuspending()
            if (recentMeasurements.isNotEmpty()) {
                // Stored in the view model before the dialog opens, so the dialog answers work on
                // the same list.
                measurementViewModel.recentMeasurements = recentMeasurements
                // Passing this fragment as the listener routes the dialog answers to the three
                // onDialog methods below.
                CustomDialogFragment(R.layout.dialog_fragment, R.drawable.dialog_background, R.integer.custom_dialog_width_ratio, this@TargetSelection).show(childFragmentManager, "CustomDialogFragment")
            } else {
                measurementViewModel.recentMeasurements = listOf()
                measurementViewModel.renewCurrentSeriesId()
                navigate()
            }
        }
    }

    /**
     * Positive discards recent measurements and starts a new series before navigating.
     */
    override fun onDialogPositiveClicked() {
        measurementViewModel.recentMeasurements = listOf()
        measurementViewModel.renewCurrentSeriesId()
        navigate()
    }

    /**
     * Negative keeps the recent measurements and the current series id.
     */
    override fun onDialogNegativeClicked() {
        navigate()
    }

    /**
     * Cancel resets like the positive answer but stays on the target list, where scans select
     * again.
     */
    override fun onDialogCancelClicked() {
        measurementViewModel.recentMeasurements = listOf()
        measurementViewModel.renewCurrentSeriesId()
        barcodeProvider?.setBarcodeCallback(this)
    }

    /**
     * Sets the title for the next screen before leaving, as this screen sets its own in
     * onCreateView.
     */
    private fun navigate() {
        activity?.setTitle(getString(R.string.actions))
        NavHostFragment.findNavController(this).navigate(R.id.targetSelectionToActionList)
    }

    /**
     * Replaces both the stored full list and the adapter's rows, then rebinds everything; any
     * search filter on screen is replaced by the full list.
     */
    private fun targetsChanged(newTargets: List<Target>) {
        items = newTargets
        targetAdapter.mValues.clear()
        targetAdapter.mValues.addAll(newTargets)
        targetAdapter.notifyDataSetChanged()
    }

    /**
     * Yes only closes the dialog and stays on the list; no also leaves the screen through back
     * navigation.
     */
    private fun taskWithEmptyTargetActionListDialog(context: Context): AlertDialog.Builder {

        return AlertDialog.Builder(context).apply {
            setTitle(getString(R.string.obsolete_task_title))
            setMessage(getString(R.string.empty_targets_actions_action_text))
            setPositiveButton(android.R.string.yes) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
            }
            setNegativeButton(android.R.string.no) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                activity?.onBackPressed()
            }

        }
    }

    /**
     * Switching swaps in the replacement task and its targets; continuing marks the old task as
     * measured while obsolete.
     */
    private fun obsoleteTaskWithReplacementDialog(context: Context): AlertDialog.Builder {
        return AlertDialog.Builder(context).apply {
            setTitle(getString(R.string.obsolete_task_title))
            setMessage(getString(R.string.obsolete_task_with_replacement_action_text))
            setPositiveButton(getString(R.string.change_to_replacement_task)) { dialog: DialogInterface, _: Int ->
                clearAndGoToReplacementTaskTargetList()
                dialog.dismiss()
            }
            setNegativeButton(getString(R.string.continue_with_old_task)) { dialog: DialogInterface, _: Int ->
                measurementViewModel.setAsObsoleteTaskMeasuring()
                dialog.dismiss()
            }

        }
    }

    /**
     * Looks for the cached task whose sourceTaskId equals the view model's; with no match, task
     * and list stay unchanged.
     */
    private fun clearAndGoToReplacementTaskTargetList() {
        val sourceTaskId = measurementViewModel.sourceTaskId
        val newTask = tasksCache.find { it.sourceTaskId == sourceTaskId }
        newTask?.let { task ->
            measurementViewModel.currentTask = task
            targetsChanged(task.targets)
        }
    }

    /**
     * Yes marks measuring on the obsolete task and stays; no leaves the screen.
     */
    private fun obsoleteTaskDialog(context: Context): AlertDialog.Builder {
        return AlertDialog.Builder(context).apply {
            setTitle(getString(R.string.obsolete_task_title))
            setMessage(getString(R.string.obsolete_task_targetlist_text))
            setPositiveButton(android.R.string.yes) { dialog: DialogInterface, _: Int ->
                measurementViewModel.setAsObsoleteTaskMeasuring()
                dialog.dismiss()
            }
            setNegativeButton(android.R.string.no) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                activity?.onBackPressed()
            }

        }
    }

    /**
     * Used for any state without its own dialog, so it shows a title only.
     */
    private fun emptyDialog(context: Context): AlertDialog.Builder {
        return AlertDialog.Builder(context).apply {
            setTitle(getString(R.string.obsolete_task_title))
        }
    }

    private fun showDialogForInvalidTask(state: TaskStateParser.TaskValidationState) {
        // With no context, as after detach, no dialog is built.
        context?.let {
            val dialog = when (state) {
                TaskStateParser.TaskValidationState.OBSOLETE_WITH_REPLACEMENT -> obsoleteTaskWithReplacementDialog(it)
                TaskStateParser.TaskValidationState.EMPTY_TARGET_ACTION_LIST -> taskWithEmptyTargetActionListDialog(it)
                TaskStateParser.TaskValidationState.OBSOLETE -> obsoleteTaskDialog(it)
                else -> emptyDialog(it)
            }
            DialogManager.showNonStackableDialog(dialog)
        }
    }

    private val taskListObserver = Observer<List<Task>> { newTasks ->
        newTasks?.let {
            // The cache is updated before validation so that a replacement chosen in the dialog is
            // searched in this same task list.
            tasksCache = it
            val taskValidationState = TaskStateParser.checkValidationState(measurementViewModel.currentTask, newTasks)
            LogTool.dlog("taskState_ taskValidationState : $taskValidationState")
            // Any state other than OK shows a dialog, but the targets below are refreshed in every
            // case.
            if (taskValidationState != TaskStateParser.TaskValidationState.OK) {
                showDialogForInvalidTask(taskValidationState)
            }
            targetsChanged(measurementViewModel.getAvailableTargets())
        }
    }


}
