/*
 * Keeps typed references to the badge text, inner LinearLayout and icon of the custom_tab layout,
 * whose root must be a LinearLayout. inflate creates the root detached and optionally adds it to
 * the parent, and then calls bind. bind looks the three views up in order and throws a
 * NullPointerException naming the first one missing.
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

public final class CustomTabBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cartBadge;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final ImageView tabIcon;

  private CustomTabBinding(@NonNull final LinearLayout rootView, @NonNull final TextView cartBadge,
      @NonNull final LinearLayout ll, @NonNull final ImageView tabIcon) {
    this.rootView = rootView;
    this.cartBadge = cartBadge;
    this.ll = ll;
    this.tabIcon = tabIcon;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTabBinding inflate(@NonNull final LayoutInflater inflater) {
    // No parent means no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTabBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflated without attaching so that the optional addView below is the only attach step; a
    // null parent with attachToParent true fails there.
    final View root = inflater.inflate(R.layout.custom_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTabBinding bind(@NonNull final View rootView) {
    String id;
    missingId: {
      id = "cartBadge";
      // The message uses the field name "cartBadge", not the resource name cart_badge.
      final TextView cartBadge = rootView.findViewById(R.id.cart_badge);
      if (cartBadge == null) {
        break missingId;
      }

      id = "ll";
      final LinearLayout ll = rootView.findViewById(R.id.ll);
      if (ll == null) {
        break missingId;
      }

      id = "tabIcon";
      final ImageView tabIcon = rootView.findViewById(R.id.tabIcon);
      if (tabIcon == null) {
        break missingId;
      }

      // Reached only when all three views were found; the cast requires the root to be a
      // LinearLayout.
      return new CustomTabBinding((LinearLayout) rootView, cartBadge, ll, tabIcon);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
