/*
 * Wraps one task row laid out in a LinearLayout, exposing its two images and two text views as
 * typed fields. inflate builds the row from its layout and passes it to bind. bind looks up all
 * four children by ID in a fixed order and constructs the binding only when every one is found.
 * The returned object can be kept and its fields given text or images without further lookups.
 */
package com.norvolin.haccp2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvolin.haccp2.R;

public final class TaskListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView taskAutonewView;

  @NonNull
  public final TextView taskNameTextView;

  @NonNull
  public final ImageView taskStatusView;

  @NonNull
  public final TextView taskTimeTextView;

  private TaskListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView taskAutonewView,
      @NonNull TextView taskNameTextView, @NonNull ImageView taskStatusView,
      @NonNull TextView taskTimeTextView) {
    this.rootView = rootView;
    this.taskAutonewView = taskAutonewView;
    this.taskNameTextView = taskNameTextView;
    this.taskStatusView = taskStatusView;
    this.taskTimeTextView = taskTimeTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false, so the layout parameters come from parent without attaching.
    // attachToParent then adds the row to parent explicitly, which needs a non-null parent.
    View root = inflater.inflate(R.layout.task_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskListItemBinding bind(@NonNull View rootView) {
    String missingField;
    // Lookups run in declaration order and stop at the first null. missingField is set before each
    // one, so if taskStatusView and taskTimeTextView were both absent, the message names only
    // taskStatusView.
    missingId: {
      missingField = "taskAutonewView";
      ImageView taskAutonewView = rootView.findViewById(R.id.taskAutonewView);
      if (taskAutonewView == null) {
        break missingId;
      }

      missingField = "taskNameTextView";
      TextView taskNameTextView = rootView.findViewById(R.id.taskNameTextView);
      if (taskNameTextView == null) {
        break missingId;
      }

      missingField = "taskStatusView";
      ImageView taskStatusView = rootView.findViewById(R.id.taskStatusView);
      if (taskStatusView == null) {
        break missingId;
      }

      missingField = "taskTimeTextView";
      TextView taskTimeTextView = rootView.findViewById(R.id.taskTimeTextView);
      if (taskTimeTextView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here rather than the NullPointerException below.
      return new TaskListItemBinding((LinearLayout) rootView, taskAutonewView, taskNameTextView,
          taskStatusView, taskTimeTextView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingField));
  }
}
