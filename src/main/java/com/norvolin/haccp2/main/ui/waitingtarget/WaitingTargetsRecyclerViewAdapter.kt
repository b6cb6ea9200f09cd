/*
 * Shows a list of waiting HACCP rows built from two parallel lists: mHaccpItems decides each row's
 * kind (task header, target or action), and mWaitingTargets at the same index supplies that row's
 * timing data. onCreateViewHolder inflates one of three layouts by view type and stores the
 * Context that onBindViewHolder later uses for colors, drawables and time formats. Binding fills
 * in names, the creation time and a countdown to the due time, shown in the fail color once
 * overdue. Clicks on target and action rows come back through onListItemClicked, which resolves
 * the task and the first matching waiting entry for the optional listener.
 */
package com.norvolin.haccp2.main.ui.waitingtarget

import android.content.Context
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.norvolin.haccp2.R
import com.norvolin.haccp2.data.entities.Action
import com.norvolin.haccp2.data.entities.ActionType
import com.norvolin.haccp2.data.entities.HaccpEntity
import com.norvolin.haccp2.data.entities.Target
import com.norvolin.haccp2.data.entities.Task
import com.norvolin.haccp2.data.entities.WaitingTarget
import com.norvolin.haccp2.data.entities.WaitingTargetType
import com.norvolin.haccp2.utils.FontCache
import com.norvolin.haccp2.utils.LogTool
import com.norvolin.haccp2.utils.TimeHelper
import org.joda.time.DateTime
import org.joda.time.Hours
import org.joda.time.Minutes
import kotlin.math.abs

/**
 * The adapter passes itself to target and action holders as their click listener. A null listener
 * means clicks are resolved but reported to no one.
 */
class WaitingTargetsRecyclerViewAdapter(
    private val listener: WaitingTargetSelectionListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), WaitingTargetListViewClickListener {
    /**
     * Assigned in every branch of onCreateViewHolder, which RecyclerView always runs for a holder
     * before binding it, so onBindViewHolder can read it.
     */
    private lateinit var context: Context
    /**
     * Index i here and index i in mWaitingTargets describe the same row. Task rows therefore also
     * need an entry in mWaitingTargets, or getItemCount falls to 0.
     */
    var mHaccpItems = ArrayList<HaccpEntity>()
    var mWaitingTargets = ArrayList<WaitingTarget>()

    override fun getItemCount(): Int {
        // items are shown only while both lists have the same size
        return if (mHaccpItems.size == mWaitingTargets.size) mHaccpItems.size else 0
    }

    /**
     * Any entity that is neither a Task nor a Target gets the action type and is later cast to
     * Action in onBindViewHolder.
     */
    override fun getItemViewType(position: Int) = when (mHaccpItems[position]) {
        is Task -> UiItemType.TASK.code
        is Target -> UiItemType.TARGET.code
        else -> UiItemType.ACTION.code
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemViewType.let {
            if (it == UiItemType.TASK.code) {
                holder as TaskViewHolder
                val task = mHaccpItems[position] as Task
                holder.taskNameView.text = task.name
                // A task header stays visible only while at least one waiting entry refers to its
                // id; otherwise it collapses with GONE.
                if (task.taskHasMeasurements()) {
                    holder.taskNameView.visibility = View.VISIBLE
                } else {
                    holder.taskNameView.visibility = View.GONE
                }
            } else if (it == UiItemType.TARGET.code) {
                holder as TargetViewHolder
                val wt = mWaitingTargets[position]
                // This lookup only searches Target rows in mHaccpItems, so the name appears only
                // if the target is itself listed.
                val target = findTarget(wt.target)
                target?.let {
                    holder.targetTimeView.text = it.name
                }
                val date = wt.created
                holder.timestampView.text = TimeHelper.getFormattedTimeString(date, DateFormat.getTimeFormat(context))

                var timeDiff = ""
                wt.dueDateTime?.let {
                    try {
                        val taskDate = DateTime.parse(it)
                        val current = DateTime.now()
                        // Example: due in 1h25min gives h = 1 and 85 minutes, and 85 % 60 = 25, so
                        // "1h 25min". Overdue by 1h25min gives h = -1 and -85 % 60 = -25, since
                        // Kotlin's remainder keeps the dividend's sign, so "-1h 25min". Overdue by
                        // only 25min gives h = 0 and m = -25, which is why m is also checked.
                        val h = Hours.hoursBetween(current, taskDate).hours
                        val m = Minutes.minutesBetween(current, taskDate).minutes % 60

                        // overdue targets are shown in the fail color with a leading minus
                        if (h < 0 || m < 0) {
                            holder.targetDueDateTextView.setTextColor(ContextCompat.getColor(context, R.color.norvolin_fail))
                            timeDiff = "-" + abs(h) + "h " + abs(m) + "min"
                            holder.targetDueDateTextView.text = timeDiff
                        } else {
                            holder.targetDueDateTextView.setTextColor(ContextCompat.getColor(context, R.color.black))
                            timeDiff = "" + abs(h) + "h " + abs(m) + "min"
                            holder.targetDueDateTextView.text = timeDiff
                        }
                    } catch (e: Exception) {
                        LogTool.elog("e " + e.stackTrace)
                    }
                }
                // Written again after the block so that a null or unparseable due date clears text
                // left over from a recycled row.
                holder.targetDueDateTextView.text = timeDiff
            } else {
                val action = mHaccpItems[position] as Action

                holder as ActionViewHolder
                val wt = mWaitingTargets[position]
                // Action rows resolve the target name through the owning task's own targets list,
                // not through mHaccpItems as target rows do.
                val task = findTask(wt.task)
                // The action name and timestamp are only written when the entry has a creation
                // time.
                wt.created?.let {
                    holder.actionNameView.text = action.name
                    holder.timestampView.text = TimeHelper.getFormattedTimeString(it, DateFormat.getTimeFormat(context))
                }
                task?.let {
                    findTarget(task, wt.target)?.let {
                        holder.actionTimeView.text = it.name
                    }
                }
                // Tints the action icon by state: WAITING is yellow, DELAYED is green, and any
                // other type, including null, uses the fail color.
                var color = when (wt.type) {
                    WaitingTargetType.WAITING -> ContextCompat.getColor(context, R.color.norvolin_waiting_yellow)
                    WaitingTargetType.DELAYED -> ContextCompat.getColor(context, R.color.norvolin_ok_green)
                    else -> ContextCompat.getColor(context, R.color.norvolin_fail)
                }

                // Icon by input type; any unlisted type falls back to the target icon.
                val image = when (action.inputType) {
                    ActionType.ACKNOWLEDGEMENT -> R.drawable.ic_thumb_up
                    ActionType.PROBE_TEMPERATURE -> R.drawable.fontawesome_thermometer_half
                    ActionType.PICTURE -> R.drawable.ic_camera
                    ActionType.DATE -> R.drawable.ic_time
                    ActionType.NUMBER -> R.drawable.ic_123
                    ActionType.TEXT -> R.drawable.ic_string
                    ActionType.PREDEFINED_VALUE -> R.drawable.ic_baseline_list_24
                    else -> R.drawable.ic_target
                }

                // Same countdown rules and worked numbers as for target rows above.
                var timeDiff = ""
                wt.dueDateTime?.let {
                    try {
                        val taskDate = DateTime.parse(it)
                        val current = DateTime.now()
                        val h = Hours.hoursBetween(current, taskDate).hours
                        val m = Minutes.minutesBetween(current, taskDate).minutes % 60

                        if (h < 0 || m < 0) {
                            holder.actionDueDateTextView.setTextColor(ContextCompat.getColor(context, R.color.norvolin_fail))
                            timeDiff = "-" + abs(h) + "h " + abs(m) + "min"
                        } else {
                            holder.actionDueDateTextView.setTextColor(ContextCompat.getColor(context, R.color.black))
                            timeDiff = "" + abs(h) + "h " + abs(m) + "min"
                        }
                    } catch (e: Exception) {
                        LogTool.elog("e " + e.stackTrace)
                    }
                }
                holder.actionDueDateTextView.text = timeDiff

                holder.actionTypeView.setImageDrawable(ContextCompat.getDrawable(context, image))
                // The color from the type check above is applied as a filter over the chosen
                // drawable.
                holder.actionTypeView.setColorFilter(color)
            }
        }
    }

    /**
     * Fonts and click listeners are set once per created holder in init, not on every bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == UiItemType.TASK.code) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.waiting_task_list_item, parent, false)
            context = parent.context
            val holder = TaskViewHolder(view)
            holder.init()
            return holder
        } else if (viewType == UiItemType.TARGET.code) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.waiting_target_list_item, parent, false)
            context = parent.context
            val holder = TargetViewHolder(view, this)
            holder.init()
            return holder
        } else {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.waiting_action_list_item, parent, false)
            context = parent.context
            val holder = ActionViewHolder(view, this)
            holder.init()
            return holder
        }
    }

    /**
     * Matches on task id, target id and type code, with null-safe code comparison, so two entries
     * with null types match. The earliest such entry in list order is returned, so duplicate rows
     * all resolve to the first one.
     */
    private fun findFirstWaiting(target: WaitingTarget) = mWaitingTargets.firstOrNull {
        it.task == target.task && it.target == target.target && it.type?.code == target.type?.code
    }

    /**
     * Both lookups filter mHaccpItems on each call, so each costs a full pass over the list.
     */
    private fun findTarget(id: Int) = mHaccpItems.filterIsInstance<Target>().firstOrNull {
        it.id == id
    }

    /**
     * Looks only inside the given task's targets, whether or not those targets are rows in the
     * adapter.
     */
    private fun findTarget(task: Task, id: Int) = task.targets.firstOrNull { it.id == id }

    private fun findTask(id: Int) = mHaccpItems.filterIsInstance<Task>().firstOrNull {
        it.id == id
    }

    /**
     * Declared inside the adapter so that it can read mWaitingTargets for any Task.
     */
    private fun Task.taskHasMeasurements() = mWaitingTargets.any { it.task == this.id }

    /**
     * Only target and action rows register clicks. The listener is told nothing unless both the
     * task and a matching waiting entry are found, nor for a row whose position is not known
     * until the next layout.
     */
    override fun onListItemClicked(v: View, position: Int) {
        if (position == RecyclerView.NO_POSITION) return
        // The adapter position indexes mWaitingTargets directly, relying on the two lists staying
        // aligned.
        val waitingTarget = mWaitingTargets[position]
        findTask(waitingTarget.task)?.let { task ->
            findFirstWaiting(waitingTarget)?.let {
                listener?.onSelected(task, it)
            }
        }
    }

    /**
     * Unlike the other holders it takes no click listener.
     */
    inner class TaskViewHolder(private val mView: View) : RecyclerView.ViewHolder(mView) {
        val taskNameView: TextView = mView.findViewById(R.id.waiting_task_name_text_view)

        fun init() {
            // Typefaces are fetched from FontCache by asset file name and the holder's own view
            // context.
            taskNameView.typeface = FontCache.get("Roboto-Bold.ttf", mView.context)
        }

        override fun toString(): String {
            return super.toString() + " '" + taskNameView.text + "'"
        }
    }

    inner class TargetViewHolder(
        private val mView: View,
        private val mListener: WaitingTargetListViewClickListener
    ) : RecyclerView.ViewHolder(mView), View.OnClickListener {
        /**
         * Only styled in init and used by toString; onBindViewHolder writes the target's name into
         * targetTimeView instead.
         */
        private val targetNameView: TextView = mView.findViewById(R.id.target_name_text_view)
        val targetTimeView: TextView = mView.findViewById(R.id.target_time_text_view)
        val timestampView: TextView = mView.findViewById(R.id.timestamp_target_text_view)
        val targetDueDateTextView: TextView = mView.findViewById(R.id.target_duedate_text_view)

        fun init() {
            targetNameView.typeface = FontCache.get("Roboto-Medium.ttf", mView.context)
            targetDueDateTextView.typeface = FontCache.get("Roboto-Bold.ttf", mView.context)
            timestampView.typeface = FontCache.get("Roboto-Bold.ttf", mView.context)
            mView.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // adapterPosition can be NO_POSITION while a layout is pending; onListItemClicked
            // ignores that case.
            v?.let { mListener.onListItemClicked(it, adapterPosition) }
        }

        override fun toString(): String {
            return super.toString() + " '" + targetNameView.text + "'"
        }
    }

    inner class ActionViewHolder(
        private val mView: View,
        private val mListener: WaitingTargetListViewClickListener
    ) : RecyclerView.ViewHolder(mView), View.OnClickListener {
        val actionNameView: TextView = mView.findViewById(R.id.action_name_text_view)
        val actionTypeView: ImageView = mView.findViewById(R.id.action_type)
        /**
         * Receives the target name that onBindViewHolder resolves through the task.
         */
        val actionTimeView: TextView = mView.findViewById(R.id.action_time_text_view)
        val timestampView: TextView = mView.findViewById(R.id.timestamp_action_text_view)
        val actionDueDateTextView: TextView = mView.findViewById(R.id.action_duedate_text_view)

        fun init() {
            actionNameView.typeface = FontCache.get("Roboto-Medium.ttf", mView.context)
            actionDueDateTextView.typeface = FontCache.get("Roboto-Bold.ttf", mView.context)
            timestampView.typeface = FontCache.get("Roboto-Bold.ttf", mView.context)
            mView.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // Forwards the same way as target rows, so both row kinds end up in onListItemClicked.
            v?.let { mListener.onListItemClicked(it, adapterPosition) }
        }

        override fun toString(): String {
            return super.toString() + " '" + actionNameView.text + "'"
        }
    }
}
