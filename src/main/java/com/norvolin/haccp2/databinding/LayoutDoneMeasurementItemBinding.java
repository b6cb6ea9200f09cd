/*
 * Inflates the layout_done_measurement_item layout, a LinearLayout row with an image and three
 * text views, and exposes those four views as fields. inflate always delegates to bind, which
 * finds each view by id and throws NullPointerException naming the first one it cannot find.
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

public final class LayoutDoneMeasurementItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView additionalInfo;

  @NonNull
  public final ImageView inputType;

  @NonNull
  public final TextView timestamp;

  @NonNull
  public final TextView value;

  private LayoutDoneMeasurementItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView additionalInfo, @NonNull ImageView inputType, @NonNull TextView timestamp,
      @NonNull TextView value) {
    this.rootView = rootView;
    this.additionalInfo = additionalInfo;
    this.inputType = inputType;
    this.timestamp = timestamp;
    this.value = value;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDoneMeasurementItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDoneMeasurementItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated unattached, which suits list adapters that pass a parent with
    // attachToParent false. If true, the view is added here and a null parent throws.
    View root = inflater.inflate(R.layout.layout_done_measurement_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDoneMeasurementItemBinding bind(@NonNull View rootView) {
    // Lookups follow field order. For example, a row lacking timestamp and value passes
    // additionalInfo and inputType and reports "timestamp".
    String missingId;
    missingId: {
      missingId = "additionalInfo";
      TextView additionalInfo = rootView.findViewById(R.id.additionalInfo);
      if (additionalInfo == null) {
        break missingId;
      }

      missingId = "inputType";
      ImageView inputType = rootView.findViewById(R.id.inputType);
      if (inputType == null) {
        break missingId;
      }

      missingId = "timestamp";
      TextView timestamp = rootView.findViewById(R.id.timestamp);
      if (timestamp == null) {
        break missingId;
      }

      missingId = "value";
      TextView value = rootView.findViewById(R.id.value);
      if (value == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException at this cast.
      return new LayoutDoneMeasurementItemBinding((LinearLayout) rootView, additionalInfo,
          inputType, timestamp, value);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
