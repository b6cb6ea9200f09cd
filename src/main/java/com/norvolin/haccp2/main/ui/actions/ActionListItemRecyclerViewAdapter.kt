/*
 * Turns a list of actions into a scrolling list with one header row, showing the target name,
 * followed by one row per action. The init block builds the row list once. getItemViewType reports
 * each row's kind, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it
 * in. Each data row looks up the newest measurement for its action and shows either that value
 * with an edit control or an icon for entering a new value. Taps are reported to the listener with
 * the action's index, shifted to skip the header.
 */
package com.norvolin.haccp2.main.ui.actions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.norvolin.haccp2.R
import com.norvolin.haccp2.data.entities.Action
import com.norvolin.haccp2.data.entities.Measurement
import com.norvolin.haccp2.main.ui.ActionTypeUIWrapper

class ActionListItemRecyclerViewAdapter(private val actions: List<Action> = listOf(),
                                        private val measurements: List<Measurement> = listOf(),
                                        private val targetName: String = "",
                                        val listener: ActionSelectionListener?) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Index 0 is always the header and index i+1 holds actions[i]; getClickedActionPosition
     * depends on this offset of one.
     */
    private val listItems: List<ListItem>

    init {
        val items = mutableListOf<ListItem>(ListItem.HeaderItem)
        actions.forEach { a: Action ->
            items.add(ListItem.DataItem(a))
        }
        // listItems is built only here, so its count and order do not follow later changes to the
        // actions list.
        listItems = items
    }

    override fun getItemCount(): Int {
        return listItems.size
    }

    override fun getItemViewType(position: Int): Int {
        return listItems[position].type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is DataViewHolder -> {
                // The cast holds because only DataItem reports ITEM_TYPE_DATA, so a DataViewHolder
                // is only bound at data positions.
                holder.setRuntimeProperties((listItems[position] as ListItem.DataItem).action)
            }
            is HeaderViewHolder -> {
                holder.setTitleText(targetName)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // getItemViewType only yields the two ListItem constants, so any other value throws here.
        return when (viewType) {
            ListItem.ITEM_TYPE_DATA -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.action_list_data_item, parent, false)
                DataViewHolder(view, measurements)
            }
            ListItem.ITEM_TYPE_HEADER -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.action_list_header_item, parent, false)
                HeaderViewHolder(view)
            }
            else -> throw IllegalArgumentException("Failed to create ViewHolder, unknown view type: $viewType")
        }
    }

    inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val titleView: TextView = view.findViewById(R.id.headerTitle)
        private val contentView: TextView = view.findViewById(R.id.headerText)

        fun setTitleText(title: String) {
            titleView.text = title
        }

        override fun toString(): String {
            return super.toString() + " '" + contentView.text + "'"
        }
    }

    inner class DataViewHolder(view: View, val measurements: List<Measurement> = listOf()) : RecyclerView.ViewHolder(view) {

        private val typeView: TextView = view.findViewById(R.id.actionType)
        private val nameView: TextView = view.findViewById(R.id.actionName)
        private val valueView: TextView = view.findViewById(R.id.measuredValue)
        private val editView: TextView = view.findViewById(R.id.editMeasuredValue)
        private val newValueIconView: ImageView = view.findViewById(R.id.actionOpenIcon)

        /**
         * For example, with three actions, adapter position 2 maps to action index 1. Position 0
         * (the header) and -1 (RecyclerView.NO_POSITION, for a holder no longer in the list) give
         * null.
         */
        internal fun getClickedActionPosition(position: Int) : Int? {
            // the position in the list of DataItems is '-1' compared to its position in the ActionItems list
            return  if (position > 0 && position <= actions.size) {
                position - 1
                    // we're only interested if the user clicked on a data item, not on the header item
            } else {
                null
            }
        }

        /**
         * Keeps the matching measurement with the greatest timestamp. Because the comparison is
         * strict, the first one seen wins a tie. Returns null when no measurement matches, and
         * throws if a matching measurement has a null timestamp.
         */
        private fun getLastMeasurementOfAction(action: Action) : Measurement? {
            var measurement: Measurement? = null
            measurements.filter { action.id == it.action }.forEach {
                if (measurement == null || measurement!!.timestamp!! < it.timestamp!!) {
                    measurement = it
                }
            }
            return measurement
        }

        private fun setMeasuredValue(measurement: Measurement, action: Action) {
            // A null unit leaves a trailing space, so the value 4.5 becomes "4.5 ", while a unit
            // of "°C" gives "4.5 °C".
            val valueText = String.format("%s %s", measurement.value, action.unit ?: "")
            valueView.text = valueText
            // The deviation flag alone picks the color: beyond-limits when set, within-limits
            // otherwise.
            if (measurement.deviation) {
                valueView.setTextColor(ContextCompat.getColor(itemView.context, R.color.beyondLimitsMeasurementColor))
            } else {
                valueView.setTextColor(ContextCompat.getColor(itemView.context, R.color.withinLimitsMeasurementColor))
            }
        }

        private fun setAsUnmeasured() {
            valueView.visibility = View.GONE
            editView.visibility = View.GONE
            newValueIconView.visibility = View.VISIBLE
            // The whole row is the tap target here, because the edit control is hidden.
            itemView.setOnClickListener {
                val pos = getClickedActionPosition(adapterPosition)
                if (pos != null) {
                    // false tells the listener to take a new measurement rather than edit one.
                    listener?.onActionSelected(pos, false)
                }
            }
            editView.isClickable = false
        }

        private fun setAsMeasured(measurement: Measurement, action: Action) {
            valueView.visibility = View.VISIBLE
            editView.visibility = View.VISIBLE
            newValueIconView.visibility = View.GONE
            val actionTypeUI = ActionTypeUIWrapper(action.inputType)
            // When the wrapper gives a simplified text for this input type, that text is shown in
            // the within-limits color, and the measured value and deviation flag are not
            // displayed.
            val simpleValue = actionTypeUI.getSimplifiedValue(itemView.context)
            if (simpleValue != null) {
                valueView.text = simpleValue
                valueView.setTextColor(ContextCompat.getColor(itemView.context, R.color.withinLimitsMeasurementColor))
            } else {
                setMeasuredValue(measurement, action)
            }
            itemView.isClickable = false
            editView.setOnClickListener {
                // true tells the listener to edit the existing measurement. The position is read
                // at tap time, so it follows the row after it moves.
                getClickedActionPosition(adapterPosition)?.let { pos ->
                    listener?.onActionSelected(pos, true)
                }
            }
        }

        /**
         * Sets the type label and name, then picks the measured or unmeasured layout depending on
         * whether any measurement references this action's id.
         */
        fun setRuntimeProperties(action: Action) {
            val actionTypeUI = ActionTypeUIWrapper(action.inputType)
            typeView.text = actionTypeUI.getNameString(itemView.context)
            nameView.text = action.name
            val lastMeasurement = getLastMeasurementOfAction(action)
            // Measurements of this action exist -> display values, enable edit mode
            if (lastMeasurement != null) {
                setAsMeasured(lastMeasurement, action)
            // No measurements of this action available -> disable edit mode
            } else {
                setAsUnmeasured()
            }

        }

        override fun toString(): String {
            return super.toString() + " '" + nameView.text + "'"
        }
    }

}
