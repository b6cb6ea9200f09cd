/*
 * Lists Targets by name and product number with an icon for their doneStatus, and reports a tapped
 * row's Target to the optional listener. Each row view carries its Target as its tag, which one
 * shared click listener reads back.
 */
package com.norvolin.haccp2.main.ui.targetselection

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norvolin.haccp2.R
import com.norvolin.haccp2.data.entities.DoneStatus
import com.norvolin.haccp2.data.entities.Target
import com.norvolin.haccp2.utils.FontCache

class TargetRecyclerViewAdapter(private val listener: TargetSelectionListener?) : RecyclerView.Adapter<TargetRecyclerViewAdapter.ViewHolder>() {
    var mValues = arrayListOf<Target>()

    /**
     * A null listener makes taps do nothing; the cast relies on onBindViewHolder having set the
     * tag.
     */
    private val mOnClickListener: View.OnClickListener = View.OnClickListener { v ->
        val item = v.tag as Target
        listener?.onTargetSelected(item)
    }
    /**
     * Set in onCreateViewHolder, which runs before any holder is bound, so onBindViewHolder can
     * use it.
     */
    private lateinit var context: Context

    fun setSearchResult(result: List<Target>) {
        // Copies the result, so later changes to the caller's list do not affect the adapter.
        mValues = ArrayList(result)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mValues.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues[position]
        holder.targetNameView.text = item.name

        // ABORTED and FINISHED share the done icon; other statuses get an empty drawable so a
        // recycled row does not keep its previous icon.
        val iconId = when (item.doneStatus) {
            DoneStatus.IN_PROGRESS -> R.drawable.ic_spinner
            DoneStatus.ABORTED, DoneStatus.FINISHED -> R.drawable.ic_done
            else -> R.drawable.empty_drawable
        }
        val statIcon = context.getDrawable(iconId)
        holder.targetStatusView.setImageDrawable(statIcon)
        holder.targetNumberView.text = item.productNumber

        with(holder.mView) {
            // Rebinding overwrites the tag so a recycled row reports its current Target.
            tag = item
            setOnClickListener(mOnClickListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.target_list_item, parent, false)
        context = parent.context
        val viewHolder = ViewHolder(view)
        // init applies the medium and light fonts to the name and number views.
        viewHolder.init()
        return viewHolder
    }

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val targetNameView: TextView = mView.findViewById(R.id.target_name_text_view)
        val targetStatusView: ImageView = mView.findViewById(R.id.target_status_view)
        val targetNumberView: TextView = mView.findViewById(R.id.target_number_text_view)

        val faceMedium: Typeface? = FontCache.get("Roboto-Medium.ttf", mView.context)
        val faceLight: Typeface? = FontCache.get("Roboto-Light.ttf", mView.context)

        fun init() {
            targetNameView.typeface = faceMedium
            targetNumberView.typeface = faceLight
        }


        override fun toString(): String {
            return super.toString() + " '" + targetNameView.text + "'"
        }
    }
}
