/*
 * Keeps typed references to the name and title text views of the custom_bar_item_target layout,
 * whose root must be a RelativeLayout. inflate creates the layout without attaching it, adds it to
 * the parent only when asked, and then hands it to bind. bind looks up both views and throws,
 * naming the missing one.
 */
package com.norvolin.haccp2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvolin.haccp2.R;

public final class CustomBarItemTargetBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView title;

  private CustomBarItemTargetBinding(@NonNull final RelativeLayout rootView,
      @NonNull final TextView name, @NonNull final TextView title) {
    this.rootView = rootView;
    this.name = name;
    this.title = title;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomBarItemTargetBinding inflate(@NonNull final LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomBarItemTargetBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The parent is given only so the root gets matching layout params; attaching happens
    // separately below. If attachToParent is true while parent is null, addView throws.
    final View root = inflater.inflate(R.layout.custom_bar_item_target, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomBarItemTargetBinding bind(@NonNull final View rootView) {
    String id;
    // Each lookup sets id first, so the exception names the view that failed; if title is missing,
    // the message ends with "title".
    missingId: {
      id = "name";
      final TextView name = rootView.findViewById(R.id.name);
      if (name == null) {
        break missingId;
      }

      id = "title";
      final TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        break missingId;
      }

      // The cast fails if the given root is not a RelativeLayout.
      return new CustomBarItemTargetBinding((RelativeLayout) rootView, name, title);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
