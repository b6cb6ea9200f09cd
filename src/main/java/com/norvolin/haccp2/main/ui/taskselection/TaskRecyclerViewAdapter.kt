/*
 * Fills each row of a task list with the task's name, a time-range text, a status icon and a
 * product-line marker, then forwards row taps to the optional listener. The context used for
 * strings and drawables is captured in onCreateViewHolder, which RecyclerView runs before it binds
 * that holder. Callers fill mValues directly; nothing in this adapter announces changes to
 * RecyclerView.
 */
package com.norvolin.haccp2.main.ui.taskselection

import android.annotation.SuppressLint
import android.content.Context
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norvolin.haccp2.R
import com.norvolin.haccp2.data.entities.DoneStatus
import com.norvolin.haccp2.data.entities.Task
import com.norvolin.haccp2.utils.FontCache
import com.norvolin.haccp2.utils.TimeHelper

import org.joda.time.DateTime

class TaskRecyclerViewAdapter(private val listener: TaskSelectionListener?) : RecyclerView.Adapter<TaskRecyclerViewAdapter.ViewHolder>() {

    /**
     * Public and mutable, so whoever changes it must also notify the adapter.
     */
    val mValues: ArrayList<Task> = ArrayList()

    /**
     * Set from the parent in onCreateViewHolder; reading it before any holder exists would throw.
     */
    private lateinit var context: Context

    // The bound task is stored as the tag of each item view
    private val mOnClickListener: View.OnClickListener = View.OnClickListener { v ->
        val task = v.tag as Task
        // With a null listener, taps do nothing.
        listener?.onTaskSelected(task)
    }

    override fun getItemCount(): Int = mValues.size

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val task = mValues[position]

        holder.taskNameView.text = task.name

        if (task.allDay) {
            holder.taskDateView.text = context.getString(R.string.duration_whole_day)
        } else {
            // Times alone are shown only when both ends fall today; a task from today 09:00 to
            // tomorrow 10:00 uses the multiple-days text with full date-times. DateTime.parse
            // throws on a malformed time string.
            if (TimeHelper.isToday(DateTime.parse(task.startTime)) && TimeHelper.isToday(DateTime.parse(task.endTime))) {
                val startTimeString = TimeHelper.getFormattedTimeString(task.startTime, DateFormat.getTimeFormat(context))
                val endTimeString = TimeHelper.getFormattedTimeString(task.endTime, DateFormat.getTimeFormat(context))
                holder.taskDateView.text = context.getString(R.string.duration_today_at, startTimeString, endTimeString)
            } else {
                val startTimeString = TimeHelper.getFormattedDateTimeString(context, DateTime.parse(task.startTime))
                val endTimeString = TimeHelper.getFormattedDateTimeString(context, DateTime.parse(task.endTime))
                holder.taskDateView.text = context.getString(R.string.duration_multiple_days, startTimeString, endTimeString)
            }
        }

        // FINISHED and ABORTED share the done icon; every other status gets an empty drawable.
        val taskStatusImageId = when (task.doneStatus) {
            DoneStatus.FINISHED, DoneStatus.ABORTED -> R.drawable.ic_done
            DoneStatus.IN_PROGRESS -> R.drawable.ic_spinner
            else -> R.drawable.empty_drawable
        }
        holder.taskStatusView.setImageDrawable(context.getDrawable(taskStatusImageId))

        if (task.productLine) {
            holder.taskAutorenewView.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so row layouts stay the same
            // width.
            holder.taskAutorenewView.visibility = View.INVISIBLE
        }

        // Tag and listener are set on every bind because a recycled holder may have shown a
        // different task.
        with(holder.mView) {
            tag = task
            setOnClickListener(mOnClickListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.task_list_item, parent, false)
        context = parent.context
        return ViewHolder(view).also {
            it.init()
        }
    }

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val taskNameView: TextView = mView.findViewById(R.id.task_name_text_view)
        val taskDateView: TextView = mView.findViewById(R.id.task_time_text_view)
        val taskStatusView: ImageView = mView.findViewById(R.id.task_status_view)
        val taskAutorenewView: ImageView = mView.findViewById(R.id.task_autonew_view)

        /**
         * Runs once per holder at creation, so fonts are not fetched on each bind.
         */
        fun init() {
            taskNameView.typeface = FontCache.get("Roboto-Medium.ttf", mView.context)
            taskDateView.typeface = FontCache.get("Roboto-Light.ttf", mView.context)
        }

        override fun toString(): String {
            return super.toString() + " '" + taskNameView.text + "'"
        }
    }
}
