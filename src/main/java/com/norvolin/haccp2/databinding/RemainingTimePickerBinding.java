/*
 * Wraps the remaining_time_picker layout, whose root is a LinearLayout, and gives typed access to
 * its hour and minute NumberPicker views. Both inflate overloads lead into bind, which looks up
 * each view once and fails fast when one is absent, so callers can use the fields without null
 * checks.
 */
package com.norvolin.haccp2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvolin.haccp2.R;

public final class RemainingTimePickerBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumberPicker customPickerHour;

  @NonNull
  public final NumberPicker customPickerMin;

  private RemainingTimePickerBinding(@NonNull LinearLayout rootView,
      @NonNull NumberPicker customPickerHour, @NonNull NumberPicker customPickerMin) {
    this.rootView = rootView;
    this.customPickerHour = customPickerHour;
    this.customPickerMin = customPickerMin;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemainingTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemainingTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from parent
    // without adding the view yet. Attaching happens on the next lines, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.remaining_time_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemainingTimePickerBinding bind(@NonNull View rootView) {
    // missingId holds the name of the first required view that was not found
    String missingId;
    missingId: {
      missingId = "customPickerHour";
      NumberPicker customPickerHour = rootView.findViewById(R.id.custom_picker_hour);
      if (customPickerHour == null) {
        break missingId;
      }

      missingId = "customPickerMin";
      NumberPicker customPickerMin = rootView.findViewById(R.id.custom_picker_min);
      if (customPickerMin == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new RemainingTimePickerBinding((LinearLayout) rootView, customPickerHour,
          customPickerMin);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
