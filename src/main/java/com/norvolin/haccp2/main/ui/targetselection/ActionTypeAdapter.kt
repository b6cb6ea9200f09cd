/*
 * Shows one card per Action, choosing the icon from its inputType and giving the card at
 * activeCell the active background and icon colours. updateData and setActiveCell both trigger a
 * full rebind, and each card is sized to a fixed fraction of the parent's width when its holder is
 * created.
 */
package com.norvolin.haccp2.main.ui.targetselection

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.norvolin.haccp2.R
import com.norvolin.haccp2.data.entities.Action
import com.norvolin.haccp2.data.entities.ActionType

class ActionTypeAdapter constructor(private val context: Context) : RecyclerView.Adapter<ActionTypeAdapter.ActionTypeViewHolder>() {

    /**
     * The adapter keeps its own list; updateData clears and refills it rather than holding on to
     * the caller's list.
     */
    private val mDataList: ArrayList<Action> = ArrayList()
    /**
     * Index of the highlighted card; it starts at 0, so the first card is highlighted until set,
     * and an index outside the list highlights none.
     */
    private var activeCell: Int = 0


    override fun getItemCount(): Int {
        return mDataList.size
    }

    fun setActiveCell(activeCell: Int) {
        this.activeCell = activeCell
        // A full refresh is used because both the previously and the newly highlighted cards need
        // rebinding.
        notifyDataSetChanged()
    }

    fun updateData(data: List<Action>) {
        mDataList.clear()
        mDataList.addAll(data)
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: ActionTypeViewHolder, position: Int) {
        val actionType = mDataList[position].inputType

        // Any inputType not listed falls back to the target icon.
        val iconId: Int = when (actionType) {
            ActionType.DATE -> R.drawable.ic_time
            ActionType.NUMBER -> R.drawable.ic_123
            ActionType.TEXT -> R.drawable.ic_string
            ActionType.PICTURE -> R.drawable.ic_camera
            ActionType.PROBE_TEMPERATURE -> R.drawable.fontawesome_thermometer_half
            ActionType.ACKNOWLEDGEMENT -> R.drawable.ic_thumb_up
            ActionType.PREDEFINED_VALUE -> R.drawable.ic_baseline_list_24
            else -> R.drawable.ic_target
        }

        val iconColor: Int
        val backgroundColor: Int
        if (position == activeCell) {
            backgroundColor = ContextCompat.getColor(context, R.color.norvolin_card_active_background)
            iconColor = ContextCompat.getColor(context, R.color.norvolin_card_active_icon)
        } else {
            backgroundColor = ContextCompat.getColor(context, R.color.norvolin_card_background)
            iconColor = ContextCompat.getColor(context, R.color.norvolin_card_icon)
        }

        val icon = ContextCompat.getDrawable(context, iconId)
        holder.actionIcon.setImageDrawable(icon)
        // The colour filter tints the icon, so the same drawable serves both the active and the
        // normal state.
        holder.actionIcon.setColorFilter(iconColor)
        holder.actionBackground.setCardBackgroundColor(backgroundColor)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionTypeViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.row_action, parent, false)
        // The width is the parent's measured width divided by 3.5, so three and a half cards span
        // it; for example 1080 px gives 308 px after truncation, and a parent not yet measured
        // (width 0) gives 0.
        view.layoutParams.width = (parent.measuredWidth / 3.5).toInt()
        return ActionTypeViewHolder(view)
    }

    inner class ActionTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var actionIcon: ImageView
        internal var actionBackground: CardView

        init {
            actionIcon = itemView.findViewById(R.id.icon_type)
            actionBackground = itemView.findViewById(R.id.icon_type_card)
        }

    }
}
