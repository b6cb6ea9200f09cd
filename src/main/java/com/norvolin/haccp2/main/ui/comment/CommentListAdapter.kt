/*
 * Shows a fixed list of Comment entities as rows and reports the row the user taps to an optional
 * CommentSelectionListener. Each bind stores the row's Comment in the view tag, and one shared
 * click listener reads it back, so a recycled row always reports the item it was last bound to.
 */
package com.norvolin.haccp2.main.ui.comment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norvolin.haccp2.R
import com.norvolin.haccp2.data.entities.Comment

class CommentListAdapter(private val items: List<Comment>,
                         private val listener: CommentSelectionListener?)
	: RecyclerView.Adapter<CommentListAdapter.ViewHolder>() {

	/**
	 * One instance serves every row; with a null listener, taps do nothing.
	 */
	private val mOnClickListener: View.OnClickListener = View.OnClickListener { v ->
		val item = v.tag as Comment
		listener?.onCommentSelected(item)
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		val view = LayoutInflater.from(parent.context)
				.inflate(R.layout.row_comment, parent, false)
		val vh = ViewHolder(view)
		vh.init()
		return vh
	}

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		val item = items[position]
		holder.commentTextView.text = item.name
		with(holder.mView) {
			// The tag must be set on every bind because holders are reused across positions.
			tag = item
			setOnClickListener(mOnClickListener)
		}

	}

	override fun getItemCount(): Int {
		return items.size
	}

	inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
		val commentTextView: TextView = mView.findViewById(R.id.comment_text_view)

		fun init() {}

	}
}
