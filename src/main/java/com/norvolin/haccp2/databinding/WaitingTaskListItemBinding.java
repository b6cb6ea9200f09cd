/*
 * Wraps a waiting-task row, a LinearLayout holding one name text view. inflate builds the row from
 * its layout and passes it to bind, which checks for that text view and returns a binding exposing
 * it and the root.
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

public final class WaitingTaskListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView waitingTaskNameTextView;

  private WaitingTaskListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView waitingTaskNameTextView) {
    this.rootView = rootView;
    this.waitingTaskNameTextView = waitingTaskNameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaitingTaskListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaitingTaskListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; addView below attaches the row when asked, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.waiting_task_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaitingTaskListItemBinding bind(@NonNull View rootView) {
    TextView waitingTaskNameTextView = rootView.findViewById(R.id.waitingTaskNameTextView);
    if (waitingTaskNameTextView == null) {
      throw new NullPointerException(
          "Missing required view with ID: ".concat("waitingTaskNameTextView"));
    }

    // The root cast throws ClassCastException if the bound view is not a LinearLayout, after the
    // child check has passed.
    return new WaitingTaskListItemBinding((LinearLayout) rootView, waitingTaskNameTextView);
  }
}
