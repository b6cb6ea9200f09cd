/*
 * Gives typed access to the action-list fragment layout, whose root is a RecyclerView, and to the
 * RecyclerView found under the ID list. Both inflate overloads inflate without attaching, add the
 * root to the parent only when asked, then hand it to bind.
 */
package com.norvolin.haccp2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.norvolin.haccp2.R;

public final class ActionListFragmentBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView list;

  private ActionListFragmentBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.list = list;
  }

  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.action_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionListFragmentBinding bind(@NonNull View rootView) {
    // A missing list view throws NullPointerException naming the ID; the root cast below instead
    // throws ClassCastException if the root is not a RecyclerView.
    RecyclerView list = (RecyclerView) rootView.findViewById(R.id.list);
    if (list == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("list"));
    }

    return new ActionListFragmentBinding((RecyclerView) rootView, list);
  }
}
