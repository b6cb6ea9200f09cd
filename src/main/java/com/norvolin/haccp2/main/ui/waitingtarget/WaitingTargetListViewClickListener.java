/*
 * Callback for a click on a list item, given the clicked view and its position.
 */
package com.norvolin.haccp2.main.ui.waitingtarget;

import android.view.View;

public interface WaitingTargetListViewClickListener {
	void onListItemClicked(View view, int position);
}
