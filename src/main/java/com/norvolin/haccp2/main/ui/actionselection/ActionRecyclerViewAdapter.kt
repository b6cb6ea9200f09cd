/*
 * Shows one list row per Action, using the action_list_item layout, and reports clicked actions to
 * an optional ActionSelectionListener. Each ViewHolder looks up its child views and loads three
 * typefaces from FontCache when it is built. init then sets the medium face on the name and the
 * bold face on the status text. The item count is simply the size of items. context is captured
 * from the parent in onCreateViewHolder, so it only holds a value once the first holder has been
 * created.
 */
package com.norvolin.haccp2.main.ui.actionselection

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norvolin.haccp2.R
import com.norvolin.haccp2.data.entities.Action
import com.norvolin.haccp2.data.entities.Task
import com.norvolin.haccp2.utils.FontCache

/**
 * [RecyclerView.Adapter] that can display a [Action].
 */
class ActionRecyclerViewAdapter(private val task : Task, private val items : List<Action>, private val listener: ActionSelectionListener?
) :
        RecyclerView.Adapter<ActionRecyclerViewAdapter.ViewHolder>() {
    /**
     * Set in onCreateViewHolder from the parent view; reading it before any holder exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    private val mOnClickListener: View.OnClickListener

    override fun getItemCount(): Int = items.size

    init {
        // The clicked view's tag must be an Action, because any other tag makes the cast throw
        // ClassCastException; when listener is null the click is ignored.
        mOnClickListener = View.OnClickListener {view ->
            val item = view.tag as Action
            listener?.onActionSelected(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.action_list_item, parent, false)
        context = parent.context
        val holder = ViewHolder(view)
        // Fonts are applied once per holder at creation rather than at bind time, since a holder
        // keeps them when it is reused for other positions.
        holder.init()
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    }

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {

        val actionNameView: TextView = mView.findViewById(R.id.action_name_text_view)
        val actionTypeView: ImageView = mView.findViewById(R.id.action_type)
        val actionTimeView: TextView = mView.findViewById(R.id.action_time_text_view)
        val actionStatusImageView: ImageView = mView.findViewById(R.id.action_status_image_view)
        val actionStatusTextView: TextView = mView.findViewById(R.id.action_status_text_view)
        val faceBold: Typeface = FontCache.get("Roboto-Bold.ttf", mView.context)
        val faceMedium: Typeface = FontCache.get("Roboto-Medium.ttf", mView.context)
        val faceLight: Typeface = FontCache.get("Roboto-Light.ttf", mView.context)

        fun init() {
            actionNameView.typeface = faceMedium
            actionStatusTextView.typeface = faceBold
        }

        override fun toString(): String {
            // Appends the current name text, in single quotes, to the default holder description.
            return super.toString() + " '" + actionNameView.text + "'"
        }
    }
}
