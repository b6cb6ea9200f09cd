/*
 * Wraps one row of the waiting-action list, a LinearLayout carrying the action's name, due date,
 * time and timestamp plus a status image and a type image. inflate creates the row and always
 * routes through bind, so both entry points enforce the same six-view check. bind resolves each
 * child by ID, and a layout that lacks one fails at once with a NullPointerException naming the
 * field. Otherwise the found views are held in final public fields for the binding's lifetime.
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

public final class WaitingActionListItemBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView actionDuedateTextView;

  @NonNull
  public final TextView actionNameTextView;

  @NonNull
  public final ImageView actionStatusImageView;

  @NonNull
  public final TextView actionTimeTextView;

  @NonNull
  public final ImageView actionType;

  @NonNull
  public final TextView timestampActionTextView;

  private WaitingActionListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView actionDuedateTextView, @NonNull TextView actionNameTextView,
      @NonNull ImageView actionStatusImageView, @NonNull TextView actionTimeTextView,
      @NonNull ImageView actionType, @NonNull TextView timestampActionTextView) {
    this.rootView = rootView;
    this.actionDuedateTextView = actionDuedateTextView;
    this.actionNameTextView = actionNameTextView;
    this.actionStatusImageView = actionStatusImageView;
    this.actionTimeTextView = actionTimeTextView;
    this.actionType = actionType;
    this.timestampActionTextView = timestampActionTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaitingActionListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaitingActionListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView keeps the inflated row, not the parent,
    // as the value handed to bind. A null parent is fine only when attachToParent is false.
    View root = inflater.inflate(R.layout.waiting_action_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaitingActionListItemBinding bind(@NonNull View rootView) {
    String missingField;
    // The labelled block acts as a single exit: any failed lookup breaks out to the throw, and
    // only a full pass reaches the return inside.
    missingId: {
      missingField = "actionDuedateTextView";
      TextView actionDuedateTextView = rootView.findViewById(R.id.action_duedate_text_view);
      if (actionDuedateTextView == null) {
        break missingId;
      }

      missingField = "actionNameTextView";
      TextView actionNameTextView = rootView.findViewById(R.id.action_name_text_view);
      if (actionNameTextView == null) {
        break missingId;
      }

      missingField = "actionStatusImageView";
      ImageView actionStatusImageView = rootView.findViewById(R.id.action_status_image_view);
      if (actionStatusImageView == null) {
        break missingId;
      }

      missingField = "actionTimeTextView";
      TextView actionTimeTextView = rootView.findViewById(R.id.action_time_text_view);
      if (actionTimeTextView == null) {
        break missingId;
      }

      missingField = "actionType";
      ImageView actionType = rootView.findViewById(R.id.action_type);
      if (actionType == null) {
        break missingId;
      }

      missingField = "timestampActionTextView";
      TextView timestampActionTextView = rootView.findViewById(R.id.timestamp_action_text_view);
      if (timestampActionTextView == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout for the typed root. The six children were already checked
      // non-null, which is why their fields can be marked NonNull.
      return new WaitingActionListItemBinding((LinearLayout) rootView, actionDuedateTextView,
          actionNameTextView, actionStatusImageView, actionTimeTextView, actionType,
          timestampActionTextView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingField));
  }
}
