/*
 * Wraps the waiting-task list layout, whose root is a RecyclerView, and exposes that list as
 * taskList. With one required child, bind needs no labelled block: a single lookup either throws
 * or yields the binding.
 */
package com.norvolin.haccp2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norvolin.haccp2.R;

public final class WaitingTaskListFragmentBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView taskList;

  private WaitingTaskListFragmentBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView taskList) {
    this.rootView = rootView;
    this.taskList = taskList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static WaitingTaskListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaitingTaskListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.waiting_task_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaitingTaskListFragmentBinding bind(@NonNull View rootView) {
    // findViewById checks the root before its descendants. When the root RecyclerView has the
    // taskList ID, this returns the root itself and both fields hold the same view.
    RecyclerView taskList = rootView.findViewById(R.id.taskList);
    if (taskList == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("taskList"));
    }

    return new WaitingTaskListFragmentBinding((RecyclerView) rootView, taskList);
  }
}
