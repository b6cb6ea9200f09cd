/*
 * Binds the row_comment layout: a LinearLayout root with a status ImageView and a comment
 * TextView. inflate builds the view tree and hands it to bind, which resolves each child by id
 * once, so later reads of the fields need no lookup.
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

public final class RowCommentBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView actionStatusImageView;

  @NonNull
  public final TextView commentTextView;

  private RowCommentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView actionStatusImageView, @NonNull TextView commentTextView) {
    this.rootView = rootView;
    this.actionStatusImageView = actionStatusImageView;
    this.commentTextView = commentTextView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowCommentBinding bind(@NonNull View rootView) {
    // missingId holds the name of the first required view that was not found
    String missingId;
    // Lookup stops at the first missing child. If action_status_image_view is absent,
    // comment_text_view is never searched and the message names actionStatusImageView.
    missingId: {
      missingId = "actionStatusImageView";
      ImageView actionStatusImageView = rootView.findViewById(R.id.action_status_image_view);
      if (actionStatusImageView == null) {
        break missingId;
      }

      missingId = "commentTextView";
      TextView commentTextView = rootView.findViewById(R.id.comment_text_view);
      if (commentTextView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException instead of the missing-view
      // exception.
      return new RowCommentBinding((LinearLayout) rootView, actionStatusImageView,
          commentTextView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
