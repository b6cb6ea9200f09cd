/*
 * Holds typed references to the six child views of the action-list data-item layout, whose root is
 * a CardView. Both inflate overloads and a direct call with an already-inflated view end in bind,
 * which looks up each view by ID and builds the instance through the private constructor. The
 * fields are final, so a binding keeps the views found at bind time for its whole life.
 */
package com.norvolin.haccp2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.norvolin.haccp2.R;

public final class ActionListDataItemBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final TextView actionName;

  @NonNull
  public final ImageView actionOpenIcon;

  @NonNull
  public final TextView actionType;

  @NonNull
  public final TextView editMeasuredValue;

  @NonNull
  public final TextView measuredValue;

  private ActionListDataItemBinding(@NonNull CardView rootView, @NonNull ImageView actionIcon,
      @NonNull TextView actionName, @NonNull ImageView actionOpenIcon,
      @NonNull TextView actionType, @NonNull TextView editMeasuredValue,
      @NonNull TextView measuredValue) {
    this.rootView = rootView;
    this.actionIcon = actionIcon;
    this.actionName = actionName;
    this.actionOpenIcon = actionOpenIcon;
    this.actionType = actionType;
    this.editMeasuredValue = editMeasuredValue;
    this.measuredValue = measuredValue;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionListDataItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionListDataItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent; the root is then added by hand only when attachToParent is true, and in that
    // case a null parent makes addView throw.
    View root = inflater.inflate(R.layout.action_list_data_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionListDataItemBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing
    String missingId;
    // The labeled block lets each failed lookup break out with its ID name recorded, so only the
    // first missing view is reported; reaching the return means all six were found.
    missingId: {
      ImageView actionIcon = (ImageView) rootView.findViewById(R.id.actionIcon);
      if (actionIcon == null) {
        missingId = "actionIcon";
        break missingId;
      }

      TextView actionName = (TextView) rootView.findViewById(R.id.actionName);
      if (actionName == null) {
        missingId = "actionName";
        break missingId;
      }

      ImageView actionOpenIcon = (ImageView) rootView.findViewById(R.id.actionOpenIcon);
      if (actionOpenIcon == null) {
        missingId = "actionOpenIcon";
        break missingId;
      }

      TextView actionType = (TextView) rootView.findViewById(R.id.actionType);
      if (actionType == null) {
        missingId = "actionType";
        break missingId;
      }

      TextView editMeasuredValue = (TextView) rootView.findViewById(R.id.editMeasuredValue);
      if (editMeasuredValue == null) {
        missingId = "editMeasuredValue";
        break missingId;
      }

      TextView measuredValue = (TextView) rootView.findViewById(R.id.measuredValue);
      if (measuredValue == null) {
        missingId = "measuredValue";
        break missingId;
      }

      // The root is cast to CardView without a check, so binding a view whose root is another type
      // throws ClassCastException instead of the missing-view NullPointerException.
      return new ActionListDataItemBinding((CardView) rootView, actionIcon, actionName,
          actionOpenIcon, actionType, editMeasuredValue, measuredValue);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
