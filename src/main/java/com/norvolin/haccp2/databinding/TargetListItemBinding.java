/*
 * Binds the target_list_item layout, giving typed handles to a name TextView, a number TextView
 * and a status ImageView under a LinearLayout root. inflate creates the tree, optionally attaching
 * it to a parent, and bind resolves the three children once, throwing with the missing field's
 * name if any is absent.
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

import com.norvolin.haccp2.R;

public final class TargetListItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView targetNameTextView;

  @NonNull
  public final TextView targetNumberTextView;

  @NonNull
  public final ImageView targetStatusView;

  private TargetListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView targetNameTextView, @NonNull TextView targetNumberTextView,
      @NonNull ImageView targetStatusView) {
    this.rootView = rootView;
    this.targetNameTextView = targetNameTextView;
    this.targetNumberTextView = targetNumberTextView;
    this.targetStatusView = targetStatusView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TargetListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TargetListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets its layout params apply. The explicit
    // addView afterwards then attaches the view, which requires a non-null parent.
    View root = inflater.inflate(R.layout.target_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TargetListItemBinding bind(@NonNull View rootView) {
    // missingId holds the name of the first required view that was not found
    String missingId;
    // Checks run in the order name, number, status. If only target_status_view is missing, both
    // text views are found first and the exception reads "Missing required view with ID:
    // targetStatusView".
    missingId: {
      missingId = "targetNameTextView";
      TextView targetNameTextView = rootView.findViewById(R.id.target_name_text_view);
      if (targetNameTextView == null) {
        break missingId;
      }

      missingId = "targetNumberTextView";
      TextView targetNumberTextView = rootView.findViewById(R.id.target_number_text_view);
      if (targetNumberTextView == null) {
        break missingId;
      }

      missingId = "targetStatusView";
      ImageView targetStatusView = rootView.findViewById(R.id.target_status_view);
      if (targetStatusView == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException.
      return new TargetListItemBinding((LinearLayout) rootView, targetNameTextView,
          targetNumberTextView, targetStatusView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
