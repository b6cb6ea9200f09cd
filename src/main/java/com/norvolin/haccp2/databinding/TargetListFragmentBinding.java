/*
 * Binds the target_list_fragment layout, whose root is a RecyclerView, and exposes the list found
 * by id targetList. With a single required view, bind checks it directly and throws
 * NullPointerException naming targetList when the lookup fails.
 */
package com.norvolin.haccp2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.norvolin.haccp2.R;

public final class TargetListFragmentBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView targetList;

  private TargetListFragmentBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView targetList) {
    this.rootView = rootView;
    this.targetList = targetList;
  }

  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static TargetListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TargetListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done explicitly afterwards and then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.target_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TargetListFragmentBinding bind(@NonNull View rootView) {
    // findViewById also matches the view it is called on. When the root carries this id,
    // targetList and rootView are the same RecyclerView.
    RecyclerView targetList = rootView.findViewById(R.id.targetList);
    if (targetList == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("targetList"));
    }

    return new TargetListFragmentBinding((RecyclerView) rootView, targetList);
  }
}
