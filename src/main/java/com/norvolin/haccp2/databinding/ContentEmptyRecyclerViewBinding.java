/*
 * Finds the three views of the content_empty_recycler_view layout and keeps typed references to
 * them. inflate adds the layout's contents straight into the given parent and then binds against
 * that parent, so getRoot returns the parent itself. bind looks the views up in a fixed order and
 * fails with an exception naming the first one that is missing.
 */
package com.norvolin.haccp2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.norvolin.android.core.views.recycler.EmptyRecyclerView;
import com.norvolin.haccp2.R;

public final class ContentEmptyRecyclerViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayoutCompat emptyView;

  @NonNull
  public final EmptyRecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView textView;

  private ContentEmptyRecyclerViewBinding(@NonNull final View rootView,
      @NonNull final LinearLayoutCompat emptyView, @NonNull final EmptyRecyclerView recyclerView,
      @NonNull final AppCompatTextView textView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.textView = textView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentEmptyRecyclerViewBinding inflate(@NonNull final LayoutInflater inflater,
      @NonNull final ViewGroup parent) {
    // Checked up front because the inflated content is attached to this parent and the parent
    // becomes the binding's root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent.
    inflater.inflate(R.layout.content_empty_recycler_view, parent);
    // Binding against parent, not the inflated view, is why getRoot returns the caller's view
    // group.
    return bind(parent);
  }

  @NonNull
  public static ContentEmptyRecyclerViewBinding bind(@NonNull final View rootView) {
    String id;
    // id is updated before each lookup, so breaking out reports that name; for example, a missing
    // R.id.recyclerView ends the message with "recyclerView".
    missingId: {
      id = "emptyView";
      final LinearLayoutCompat emptyView = rootView.findViewById(R.id.emptyView);
      if (emptyView == null) {
        break missingId;
      }

      id = "recyclerView";
      final EmptyRecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      id = "textView";
      final AppCompatTextView textView = rootView.findViewById(R.id.textView);
      if (textView == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed.
      return new ContentEmptyRecyclerViewBinding(rootView, emptyView, recyclerView, textView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
