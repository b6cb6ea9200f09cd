/*
 * Lists the actions available for the current task and target, using a MeasurementViewModel shared
 * with the hosting activity. onCreateView reads the actions, task and names from the view model,
 * wires the list and the OK button, and sets actionSelected back to false. Pressing OK marks an
 * action as selected, advances the view model and navigates to the input screen that matches the
 * resulting action type. The host must be a MeasurementActivity.
 */
package com.norvolin.haccp2.main.ui.actionselection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvolin.android.core.views.recycler.SimpleDividerItemDecoration
import com.norvolin.haccp2.R
import com.norvolin.haccp2.data.entities.Action
import com.norvolin.haccp2.data.entities.ActionType
import com.norvolin.haccp2.main.MeasurementActivity
import com.norvolin.haccp2.main.MeasurementViewModel
import com.norvolin.haccp2.utils.LogTool

class ActionSelection : Fragment(), ActionSelectionListener {

    private lateinit var measurementViewModel : MeasurementViewModel
    private lateinit var recyclerView: RecyclerView
    private lateinit var items : List<Action>

    /**
     * The title is switched to the target name before navigating, and each ActionType maps to one
     * navigation action id; NONE is only logged, so the user stays on this screen.
     */
    private fun navigate(type: ActionType) {

        val navController = NavHostFragment.findNavController(this)
        activity?.setTitle(measurementViewModel.getTargetName())
        when (type) {
            ActionType.PROBE_TEMPERATURE -> navController.navigate(R.id.toProbeTemperature)
            ActionType.NUMBER -> navController.navigate(R.id.toNumber)
            ActionType.TEXT -> navController.navigate(R.id.toString)
            ActionType.ACKNOWLEDGEMENT -> navController.navigate(R.id.toPassFail)
            ActionType.DATE -> navController.navigate(R.id.toDateSelect)
            ActionType.PICTURE -> navController.navigate(R.id.toPicture)
            ActionType.PREDEFINED_VALUE -> navController.navigate(R.id.predefinedValue)
            ActionType.NONE -> LogTool.dlog("Unknown ActionType at ActionSelection::navigate")
            else ->{}
        }
    }

    private fun onButtonPressed(){
        measurementViewModel.actionSelected = true
        measurementViewModel.nextAction()
        // getActionType is read after nextAction, so navigation uses the type the view model
        // reports after advancing, not the one before.
        navigate(measurementViewModel.getActionType())
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        activity?.let{
            // Scoping the view model to the activity lets this fragment and the input screens it
            // navigates to share one instance; if activity is null the property stays unset and
            // the read below throws.
            measurementViewModel = ViewModelProvider(it).get(MeasurementViewModel::class.java)
            activity?.setTitle(getString(R.string.actions))
        }
        val view = inflater.inflate(R.layout.action_list_fragment, container, false)
        items = measurementViewModel.getAvailableActions()
        val task = measurementViewModel.getCurrentTask()
        val itemRecyclerViewAdapter = ActionRecyclerViewAdapter(task, items, this)
        setHasOptionsMenu(true)
        // The OK button, not a row click, is what starts navigation here.
        view.apply{ findViewById<View>(R.id.input_ok).setOnClickListener{ onButtonPressed() }  }
        //find the recyclerView to be manipulated
        val rv: RecyclerView = view.findViewById(R.id.actionList)
        if (rv is RecyclerView) {
            this.recyclerView = rv
            with(rv) {
                layoutManager = LinearLayoutManager(context)
                adapter = itemRecyclerViewAdapter
                addItemDecoration(SimpleDividerItemDecoration(context))
            }
        }

        // This cast throws ClassCastException if the fragment is hosted by any other activity, and
        // NullPointerException if it is not attached.
        val activity = activity as MeasurementActivity
        activity.apply {
            this.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            this.supportActionBar?.setHomeButtonEnabled(true)
        }

        view.apply {
            val taskNameTextView: TextView = findViewById(R.id.action_task_name)
            val targetNameTextView: TextView = findViewById(R.id.action_target_name)
            taskNameTextView.text = measurementViewModel.getTaskName()
            targetNameTextView.text = measurementViewModel.getTargetName()
        }

        // Reset on every view creation, so coming back to this screen clears the earlier selection
        // until OK is pressed again.
        measurementViewModel.actionSelected = false
        return view
    }

    /**
     * recyclerView was assigned in onCreateView, which runs before onResume, so the lateinit
     * property is set by the time the rows are rebound on each resume, including the return from
     * an input screen.
     */
    override fun onResume() {
        super.onResume()
        // Notify to refresh the adapter
        recyclerView.adapter?.notifyDataSetChanged()
    }

    override fun onActionSelected(action: Action){

    }

}
