/*
 * Gives typed access to the two text views of the action-list header item, under a CardView root.
 * Both inflate overloads inflate without attaching, add the root to the parent only when asked,
 * and delegate to bind, which does the ID lookups and constructs the instance.
 */
package com.norvolin.haccp2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.norvolin.haccp2.R;

public final class ActionListHeaderItemBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final TextView headerTitle;

  private ActionListHeaderItemBinding(@NonNull CardView rootView, @NonNull TextView headerText,
      @NonNull TextView headerTitle) {
    this.rootView = rootView;
    this.headerText = headerText;
    this.headerTitle = headerTitle;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionListHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionListHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Through the one-argument overload the parent is null, so layout parameters from a parent are
    // not applied to the root; attachToParent true with a null parent throws from addView.
    View root = inflater.inflate(R.layout.action_list_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionListHeaderItemBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing
    String missingId;
    // headerText is looked up before headerTitle, so if both are absent the exception names only
    // headerText.
    missingId: {
      TextView headerText = (TextView) rootView.findViewById(R.id.headerText);
      if (headerText == null) {
        missingId = "headerText";
        break missingId;
      }

      TextView headerTitle = (TextView) rootView.findViewById(R.id.headerTitle);
      if (headerTitle == null) {
        missingId = "headerTitle";
        break missingId;
      }

      return new ActionListHeaderItemBinding((CardView) rootView, headerText, headerTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
