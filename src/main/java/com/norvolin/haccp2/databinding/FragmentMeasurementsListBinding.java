/*
 * Wraps the fragment_measurements_list layout, whose root is a RecyclerView holding a RecyclerView
 * with id list. inflate always goes through bind, which throws NullPointerException naming "list"
 * when no such view exists.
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

public final class FragmentMeasurementsListBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView list;

  private FragmentMeasurementsListBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.list = list;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeasurementsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeasurementsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached. With attachToParent true and parent null, addView throws.
    View root = inflater.inflate(R.layout.fragment_measurements_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeasurementsListBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "list";
      RecyclerView list = rootView.findViewById(R.id.list);
      if (list == null) {
        break missingId;
      }

      // findViewById also checks the root itself, so list is the same object as rootView when the
      // root carries the id list.
      return new FragmentMeasurementsListBinding((RecyclerView) rootView, list);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
