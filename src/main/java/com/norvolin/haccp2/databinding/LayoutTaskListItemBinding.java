/*
 * Inflates the layout_task_list_item layout and exposes an inner LinearLayout and its text view.
 * inflate always ends in bind, which finds both views by their resource ids and throws
 * NullPointerException naming the first one absent.
 */
package com.norvolin.haccp2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvolin.haccp2.R;

public final class LayoutTaskListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout haccpTaskListItem;

  @NonNull
  public final TextView haccpTaskListItemText;

  private LayoutTaskListItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout haccpTaskListItem, @NonNull TextView haccpTaskListItemText) {
    this.rootView = rootView;
    this.haccpTaskListItem = haccpTaskListItem;
    this.haccpTaskListItemText = haccpTaskListItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTaskListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTaskListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added to the parent only when attachToParent is true. A null parent
    // in that case throws.
    View root = inflater.inflate(R.layout.layout_task_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTaskListItemBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "haccpTaskListItem";
      // The resource ids use underscores while missingId holds the field name. For example, a
      // missing haccp_task_list_item_text is reported as "haccpTaskListItemText".
      LinearLayout haccpTaskListItem = rootView.findViewById(R.id.haccp_task_list_item);
      if (haccpTaskListItem == null) {
        break missingId;
      }

      missingId = "haccpTaskListItemText";
      TextView haccpTaskListItemText = rootView.findViewById(R.id.haccp_task_list_item_text);
      if (haccpTaskListItemText == null) {
        break missingId;
      }

      // findViewById also matches the root, so haccpTaskListItem may be rootView itself if the
      // root carries that id. The root must be a LinearLayout for this cast.
      return new LayoutTaskListItemBinding((LinearLayout) rootView, haccpTaskListItem,
          haccpTaskListItemText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
