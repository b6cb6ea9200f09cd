/*
 * Shows a swipe-to-refresh list of waiting targets and hands a tapped one to the hosting
 * MeasurementActivity for measurement. onCreate injects the factory, builds the adapter and
 * subscribes to the view model's LiveData pair. Each emission replaces the adapter's target and
 * HACCP lists and redraws the whole list. onCreateView puts the adapter into the inflated
 * RecyclerView, and a pull gesture asks the view model to sync.
 */
package com.norvolin.haccp2.main.ui.waitingtarget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.norvolin.android.core.views.recycler.SimpleDividerItemDecoration
import com.norvolin.haccp2.R
import com.norvolin.haccp2.data.entities.HaccpEntity
import com.norvolin.haccp2.data.entities.Task
import com.norvolin.haccp2.data.entities.WaitingTarget
import com.norvolin.haccp2.main.MeasurementActivity
import com.norvolin.haccp2.main.WaitingTargetViewModel
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

class WaitingTargets : Fragment(), WaitingTargetSelectionListener {

    /**
     * Casts the host without a check, so this fragment must be attached to a MeasurementActivity;
     * the task argument is not used.
     */
    override fun onSelected(task: Task, waitingTarget: WaitingTarget) {
        (activity as MeasurementActivity).measureWaitingMeasurement(waitingTarget)
    }

    private var recyclerView: RecyclerView? = null
    private lateinit var targetAdapter: WaitingTargetsRecyclerViewAdapter

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var waitingTargetViewModel: WaitingTargetViewModel

    private val waitingTargetsObserver = Observer<Pair<List<WaitingTarget>, List<HaccpEntity>>> { data ->
        targetAdapter.mWaitingTargets = ArrayList(data.first)
        targetAdapter.mHaccpItems = ArrayList(data.second)
        targetAdapter.notifyDataSetChanged()
    }

    companion object {
        fun newInstance() =
                WaitingTargets()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so viewModelFactory is set before the view model is
        // built below.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
        // With no activity, the adapter and view model stay unset; the refresh handler checks for
        // this.
        if (activity != null) {
            targetAdapter = WaitingTargetsRecyclerViewAdapter(this)
            waitingTargetViewModel = ViewModelProvider(this, viewModelFactory)
                .get(WaitingTargetViewModel::class.java)

            // The fragment itself is the lifecycle owner, so updates stop only when the fragment
            // is destroyed, not with its view.
            waitingTargetViewModel.waitingTargetUiList.observe(this, waitingTargetsObserver)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val srLayout = inflater.inflate(R.layout.waiting_target_list_fragment, container, false) as SwipeRefreshLayout

        // Set the adapter
        val waitingTargetList: View? = srLayout.findViewById(R.id.waitingTargetList)
        // If the id does not resolve to a RecyclerView, the list is left without an adapter and
        // recyclerView stays null.
        if (waitingTargetList is RecyclerView) {
            with(waitingTargetList) {
                recyclerView = this

                layoutManager = LinearLayoutManager(context)
                adapter = targetAdapter
                addItemDecoration(SimpleDividerItemDecoration(context))
            }
        }

        srLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // The spinner is hidden at once, so no indicator shows while the sync runs.
                srLayout.isRefreshing = false
                // Guards the lateinit view model, which stays unset when onCreate ran without an
                // activity.
                if(::waitingTargetViewModel.isInitialized) {
                    waitingTargetViewModel.syncWaitingTargets()
                }
            }
        })

        return srLayout
    }
}
