/*
 * Binds the row_action layout, whose root is a CardView holding an ImageView and a second
 * CardView, and exposes both children as final fields. Inflation delegates to bind, which rejects
 * a view tree lacking either child by throwing NullPointerException with the field name.
 */
package com.norvolin.haccp2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.norvolin.haccp2.R;

public final class RowActionBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView iconType;

  @NonNull
  public final CardView iconTypeCard;

  private RowActionBinding(@NonNull CardView rootView, @NonNull ImageView iconType,
      @NonNull CardView iconTypeCard) {
    this.rootView = rootView;
    this.iconType = iconType;
    this.iconTypeCard = iconTypeCard;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; it is added to explicitly afterwards, so a
    // null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.row_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowActionBinding bind(@NonNull View rootView) {
    // missingId holds the name of the first required view that was not found
    String missingId;
    missingId: {
      missingId = "iconType";
      ImageView iconType = rootView.findViewById(R.id.icon_type);
      if (iconType == null) {
        break missingId;
      }

      missingId = "iconTypeCard";
      CardView iconTypeCard = rootView.findViewById(R.id.icon_type_card);
      if (iconTypeCard == null) {
        break missingId;
      }

      // The root is cast to CardView on its own, apart from iconTypeCard, which is found by id
      // inside it.
      return new RowActionBinding((CardView) rootView, iconType, iconTypeCard);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
