/*
 * Hosts three swipeable pages (today's tasks, waiting targets, done measurements) in a ViewPager
 * tied to a TabLayout whose tabs use inflated icon views. A toolbar search view writes each
 * keystroke into the injected filterText field, and switching tabs collapses the search and
 * empties that field. The waiting tab carries a badge fed by the LiveData count in
 * WaitingTargetViewModel through an observer that stores the value and calls updateBadge. A title
 * view is attached to the activity toolbar in onResume and removed in onPause, and its text
 * follows the selected tab.
 */
package com.norvolin.haccp2.main.ui.taskselection

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.ObservableField
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.norvolin.haccp2.R
import com.norvolin.haccp2.main.MeasurementActivity
import com.norvolin.haccp2.main.WaitingTargetViewModel
import com.norvolin.haccp2.main.ui.donemeasurements.DoneMeasurements
import com.norvolin.haccp2.main.ui.waitingtarget.WaitingTargets
import com.norvolin.haccp2.utils.FragmentExtensionsKt.getColorFilteredIcon

import dagger.android.support.AndroidSupportInjection

import javax.inject.Inject

class TaskSelection :  Fragment(),
    androidx.appcompat.widget.SearchView.OnQueryTextListener {


    /**
     * Written by onQueryTextChange and reset to an empty string by clearSearch; this file only
     * writes it.
     */
    @Inject
    lateinit var filterText: ObservableField<String>

    companion object  {
        val TAG: String = TaskSelection::class.java.name
    }

    /**
     * Set in onCreateOptionsMenu; clearSearch reads it, so a tab selection before the menu exists
     * would throw UninitializedPropertyAccessException.
     */
    private lateinit var optionsMenu : Menu

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var waitingTargetViewModel: WaitingTargetViewModel

    private lateinit var  taskSelectionPagerAdapter: TaskSelectionPagerAdapter

    private lateinit var tabLayout: TabLayout
    /**
     * Last waiting count from the observer; starting at 0 keeps the badge hidden until a value
     * arrives.
     */
    private var count: Int = 0
    /**
     * Toolbar title view, inflated at the end of onCreateView and attached to the toolbar only
     * while the fragment is resumed.
     */
    private var customView : View? = null

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT means only the visible page's fragment reaches the
     * resumed state; the others stay started.
     */
    class TaskSelectionPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        companion object {
            /**
             * These constants are both adapter page positions and tab indices, so the listener and
             * updateBadge can look tabs up by them.
             */
            const val TODAY  = 0
            const val WAITING = 1
            const val DONE = 2
        }

        override fun getCount() = 3

        override fun getItem(position : Int): Fragment {
            return when(position) {
                TODAY -> {
                    // Only the TODAY page gets its position, under POSITION_KEY.
                    TaskSelectionSub.newInstance(Bundle().apply {
                        putInt(TaskSelectionSub.POSITION_KEY, position)
                    })
                }
                WAITING -> {
                    WaitingTargets.newInstance()
                }
                DONE -> {
                    DoneMeasurements.newInstance()
                }
                else -> {
                    DoneMeasurements.newInstance()
                }
            }
        }

        override fun getPageTitle(position : Int): CharSequence? {
            return "Child Fragment $position"
        }

        /**
         * Inflated with no parent, so root layout params from custom_tab are not applied. TODAY is
         * tinted white because page 0 is the one shown first, the others gray; the badge starts
         * invisible until updateBadge runs.
         */
        fun getTabView(position: Int, context: Context): View {
            val v = LayoutInflater.from(context).inflate(R.layout.custom_tab, null)
            val tabIcon = v.findViewById(R.id.tabIcon) as ImageView

            when(position) {
                TODAY  -> {
                    val icon = context.resources.getDrawable(R.drawable.ic_today, context.theme)
                    androidx.core.graphics.drawable.DrawableCompat.setTint(icon, androidx.core.content.ContextCompat.getColor(context,R.color.white))
                    tabIcon.setImageDrawable(icon)
                }
                WAITING -> {
                    val icon = context.resources.getDrawable(R.drawable.ic_timelapse, context.theme)
                    androidx.core.graphics.drawable.DrawableCompat.setTint(icon, androidx.core.content.ContextCompat.getColor(context,R.color.gray))
                    tabIcon.setImageDrawable(icon)
                }
                DONE -> {
                    val icon = context.resources.getDrawable(R.drawable.ic_check_circle_black, context.theme)
                    androidx.core.graphics.drawable.DrawableCompat.setTint(icon, androidx.core.content.ContextCompat.getColor(context,R.color.gray))
                    tabIcon.setImageDrawable(icon)
                }
            }

            val badge = v.findViewById(R.id.cart_badge) as TextView
            badge.visibility = View.INVISIBLE
            return v
        }
    }

    /**
     * The non-null assertion means a null value posted to the LiveData throws NullPointerException
     * here.
     */
    private val waitingTargetsCounterObserver = object : Observer<Int> {
        override fun onChanged(waitingCount: Int?) {
            count = waitingCount!!
            updateBadge()
        }
    }

    /**
     * Collapsing the search item fires onMenuItemActionCollapse, which invalidates and rebuilds
     * the options menu; setting the filter afterwards leaves it empty whatever the collapse did.
     */
    private fun clearSearch() {

        val searchMenuItem = optionsMenu.findItem( R.id.action_main_search)
        searchMenuItem?.collapseActionView()
        filterText.set("")

    }
    /**
     * Only the WAITING tab shows the count. It returns quietly if that tab is not there yet.
     */
    private fun updateBadge() {
        val tab = tabLayout.getTabAt(TaskSelectionPagerAdapter.WAITING) ?: return
        // The cast assumes the custom view set by the loop in onCreateView.
        val view = tab.customView as View
        val badge = view.findViewById(R.id.cart_badge) as TextView
        badge.text = count.toString()
        // For example a count of 0 hides the badge, while 3 shows it with the text "3".
        if(count == 0) {
            badge.visibility = View.INVISIBLE
        } else {
            badge.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so viewModelFactory and filterText are set before
        // any other lifecycle work.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)

        // The view model is only created while attached to an activity; otherwise the lateinit
        // stays unset and the observe call in onCreateView throws.
        activity?.let {
            // The provider is owned by this fragment, so the view model is scoped to it rather
            // than to the activity.
            val viewModelProvider = ViewModelProvider(this, viewModelFactory)
            waitingTargetViewModel = viewModelProvider.get(WaitingTargetViewModel::class.java)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        context?.let {
            this.optionsMenu = menu
            inflater.inflate(R.menu.task_selection_menu, menu)
            val actionSearch = menu.findItem(R.id.action_main_search)
            actionSearch.icon = getColorFilteredIcon(this, R.drawable.ic_search, R.color.white)

            val searchView = actionSearch.actionView as SearchView
            searchView.setOnQueryTextListener(this)
            // search_src_text is the AppCompat id of the SearchView's inner text field, recoloured
            // so the query and hint show white on the toolbar.
            val searchEditText = searchView.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)
            searchEditText.setTextColor(androidx.core.content.ContextCompat.getColor(it, R.color.white))
            searchEditText.setHintTextColor(androidx.core.content.ContextCompat.getColor(it, R.color.white))
            actionSearch.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                override fun onMenuItemActionCollapse(item: MenuItem): Boolean {

                    (activity as MeasurementActivity).invalidateOptionsMenu()
                    return true
                }

                override fun onMenuItemActionExpand(item: MenuItem): Boolean {

                    // Returning true lets the search item expand.
                    return true
                }
            })

            super.onCreateOptionsMenu(menu, inflater)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With no context the fragment returns a null view.
        return context?.let {
            val view = inflater.inflate(R.layout.fragment_parent_tablayout, container, false)

            val viewPager = view.findViewById(R.id.viewPager) as ViewPager

            // childFragmentManager nests the page fragments inside this fragment's lifecycle.
            taskSelectionPagerAdapter = TaskSelectionPagerAdapter(childFragmentManager)
            viewPager.adapter = taskSelectionPagerAdapter

            tabLayout = view.findViewById(R.id.tabs) as TabLayout
            val tab0 = tabLayout.newTab()
            val tab1 = tabLayout.newTab()
            val tab2 = tabLayout.newTab()
            tabLayout.addTab(tab0)
            tabLayout.addTab(tab1)
            tabLayout.addTab(tab2)

            tabLayout.setupWithViewPager(viewPager)

            // The range is inclusive, so with tabCount 3 it runs i = 0..3; getTabAt(3) is null and
            // the safe call skips it.
            for (i in 0..tabLayout.tabCount) {
                tabLayout.getTabAt(i)?.setCustomView(taskSelectionPagerAdapter.getTabView(i, it))
            }


            // The listener is added after setupWithViewPager, so the initial selection of tab 0
            // does not reach it; TODAY's white icon comes from getTabView instead.
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    if (tab != null) {
                        tab.customView?.findViewById<ImageView>(R.id.tabIcon)!!.setColorFilter(androidx.core.content.ContextCompat.getColor(it, R.color.white))
                        // Each tab switch collapses the search and clears the filter, so the new
                        // page starts unfiltered.
                        clearSearch()

                        customView?.let {
                            // The toolbar title follows the tab: TODAY shows tasks, WAITING waiting
                            // and DONE done.
                            when(tab.position) {
                                TaskSelectionPagerAdapter.TODAY -> {
                                    customView!!.findViewById<TextView>(R.id.title).text = getString(R.string.tasks)
                                }
                                TaskSelectionPagerAdapter.WAITING -> {
                                    customView!!.findViewById<TextView>(R.id.title).text = getString(R.string.waiting)
                                }
                                TaskSelectionPagerAdapter.DONE -> {
                                    customView!!.findViewById<TextView>(R.id.title).text = getString(R.string.done)
                                }
                            }

                        }
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    if (tab != null) {
                        // Unselected tabs go back to a gray icon, mirroring the white filter
                        // applied on selection.
                        tab.customView?.findViewById<ImageView>(R.id.tabIcon)!!.setColorFilter(androidx.core.content.ContextCompat.getColor(it, R.color.gray))
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {

                }
            })

            // Requests onCreateOptionsMenu, which builds the search item and sets optionsMenu.
            setHasOptionsMenu(true)
            customView = inflater.inflate(R.layout.custom_bar_item_task, null)
            // Runs now that the tabs have custom views, so a count kept from an earlier view shows
            // at once.
            updateBadge()
            // Bound to viewLifecycleOwner, so the observer detaches when the view is destroyed and
            // gets the current value again when a new view starts observing.
            waitingTargetViewModel.waitingTargetCount.observe(viewLifecycleOwner, waitingTargetsCounterObserver)
            view
        }
    }

    override fun onPause() {
        super.onPause()

        // The cast assumes a MeasurementActivity host with a toolbar id in its layout.
        val toolbar = (activity as MeasurementActivity).findViewById(R.id.toolbar) as Toolbar
        customView?.let {
            // Detaches the title view so the toolbar does not keep it once this fragment is
            // paused.
            toolbar.removeView(customView!!)


        }

    }

    override fun onQueryTextChange (query : String?) : Boolean {
        // The filter updates on every keystroke; returning true marks the change as handled.
        filterText.set(query)

        return true
    }

    override fun onResume() {
        super.onResume()

        (activity as MeasurementActivity).let {

            // Hides the up button and blanks the activity title so only the custom title view
            // shows.
            it.supportActionBar?.setDisplayHomeAsUpEnabled(false)
            it.supportActionBar?.setHomeButtonEnabled(false)
            it.title = ""
            val toolbar = it.findViewById(R.id.toolbar) as Toolbar
            customView?.let {
                // Removing first keeps a repeated onResume from adding a view the toolbar already
                // holds, which addView would reject.
                toolbar.removeView(customView!!)
                toolbar.addView(customView)

            }
        }
    }


    /**
     * Returning false leaves submission to the SearchView's default handling; filtering already
     * happens as text changes.
     */
    override fun onQueryTextSubmit(query: String?): Boolean  {
        return false
    }

}
