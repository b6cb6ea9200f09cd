/*
 * Wraps the waiting-target list screen, a SwipeRefreshLayout around a RecyclerView, and hands both
 * to callers as typed fields. inflate builds the layout and passes it to bind. bind checks that
 * both IDs resolve before constructing the binding, so callers never receive a partial one.
 */
package com.norvolin.haccp2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.norvolin.haccp2.R;

public final class WaitingTargetListFragmentBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final RecyclerView waitingTargetList;

  private WaitingTargetListFragmentBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull SwipeRefreshLayout swipeContainer, @NonNull RecyclerView waitingTargetList) {
    this.rootView = rootView;
    this.swipeContainer = swipeContainer;
    this.waitingTargetList = waitingTargetList;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaitingTargetListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaitingTargetListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.waiting_target_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaitingTargetListFragmentBinding bind(@NonNull View rootView) {
    String missingField;
    missingId: {
      missingField = "swipeContainer";
      // findViewById also matches the view it is called on, so if the root itself carries
      // swipe_container, this field and rootView refer to the same object.
      SwipeRefreshLayout swipeContainer = rootView.findViewById(R.id.swipe_container);
      if (swipeContainer == null) {
        break missingId;
      }

      missingField = "waitingTargetList";
      RecyclerView waitingTargetList = rootView.findViewById(R.id.waitingTargetList);
      if (waitingTargetList == null) {
        break missingId;
      }

      return new WaitingTargetListFragmentBinding((SwipeRefreshLayout) rootView, swipeContainer,
          waitingTargetList);
    }
    // Reached only by a break. missingField holds the name set just before the failing lookup,
    // e.g. "swipeContainer" when the first lookup returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingField));
  }
}
