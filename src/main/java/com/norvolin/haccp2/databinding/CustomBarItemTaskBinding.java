/*
 * Keeps a typed reference to the title text view of the custom_bar_item_task layout, whose root
 * must be a RelativeLayout. inflate creates the view detached, attaches it to the parent on
 * request, and then calls bind, which throws if the title is absent.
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

public final class CustomBarItemTaskBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView title;

  private CustomBarItemTaskBinding(@NonNull final RelativeLayout rootView,
      @NonNull final TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomBarItemTaskBinding inflate(@NonNull final LayoutInflater inflater) {
    // A null parent with false leaves the view detached and without a parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomBarItemTaskBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Attaching is done by addView below, which throws when attachToParent is true and parent is
    // null.
    final View root = inflater.inflate(R.layout.custom_bar_item_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomBarItemTaskBinding bind(@NonNull final View rootView) {
    String id;
    missingId: {
      id = "title";
      final TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so any other root type fails here.
      return new CustomBarItemTaskBinding((RelativeLayout) rootView, title);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
