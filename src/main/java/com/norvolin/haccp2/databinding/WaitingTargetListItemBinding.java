/*
 * Wraps one row of the waiting-target list: a LinearLayout with text views for the target's name,
 * due date, time and timestamp, plus a status image and a type image. Both inflate overloads end
 * in bind, which locates the six children by ID. It either returns a binding whose fields all
 * point at found views, or throws naming the first one it could not find. The binding holds no
 * other state, so a row built once can be refilled by writing to these fields.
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

public final class WaitingTargetListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView targetDuedateTextView;

  @NonNull
  public final TextView targetNameTextView;

  @NonNull
  public final ImageView targetStatusImageView;

  @NonNull
  public final TextView targetTimeTextView;

  @NonNull
  public final ImageView targetType;

  @NonNull
  public final TextView timestampTargetTextView;

  private WaitingTargetListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView targetDuedateTextView, @NonNull TextView targetNameTextView,
      @NonNull ImageView targetStatusImageView, @NonNull TextView targetTimeTextView,
      @NonNull ImageView targetType, @NonNull TextView timestampTargetTextView) {
    this.rootView = rootView;
    this.targetDuedateTextView = targetDuedateTextView;
    this.targetNameTextView = targetNameTextView;
    this.targetStatusImageView = targetStatusImageView;
    this.targetTimeTextView = targetTimeTextView;
    this.targetType = targetType;
    this.timestampTargetTextView = timestampTargetTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaitingTargetListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaitingTargetListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater apply the parent's layout parameters to
    // the row root; without a parent those parameters are not generated. The row is attached
    // afterwards only if asked.
    View root = inflater.inflate(R.layout.waiting_target_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaitingTargetListItemBinding bind(@NonNull View rootView) {
    String missingField;
    // The order of lookups fixes which name is reported. With target_name_text_view absent, the
    // first lookup succeeds and the throw says targetNameTextView.
    missingId: {
      missingField = "targetDuedateTextView";
      TextView targetDuedateTextView = rootView.findViewById(R.id.target_duedate_text_view);
      if (targetDuedateTextView == null) {
        break missingId;
      }

      missingField = "targetNameTextView";
      TextView targetNameTextView = rootView.findViewById(R.id.target_name_text_view);
      if (targetNameTextView == null) {
        break missingId;
      }

      missingField = "targetStatusImageView";
      ImageView targetStatusImageView = rootView.findViewById(R.id.target_status_image_view);
      if (targetStatusImageView == null) {
        break missingId;
      }

      missingField = "targetTimeTextView";
      TextView targetTimeTextView = rootView.findViewById(R.id.target_time_text_view);
      if (targetTimeTextView == null) {
        break missingId;
      }

      missingField = "targetType";
      ImageView targetType = rootView.findViewById(R.id.target_type);
      if (targetType == null) {
        break missingId;
      }

      missingField = "timestampTargetTextView";
      TextView timestampTargetTextView = rootView.findViewById(R.id.timestamp_target_text_view);
      if (timestampTargetTextView == null) {
        break missingId;
      }

      // Returning from inside the labelled block skips the throw; only a full set of six found
      // views gets here.
      return new WaitingTargetListItemBinding((LinearLayout) rootView, targetDuedateTextView,
          targetNameTextView, targetStatusImageView, targetTimeTextView, targetType,
          timestampTargetTextView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingField));
  }
}
