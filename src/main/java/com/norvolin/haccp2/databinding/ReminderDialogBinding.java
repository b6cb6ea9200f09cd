/*
 * Binds the reminder_dialog layout: one ImageView and three TextViews under a LinearLayout root
 * are stored in public final fields after a single lookup. Callers either inflate a fresh view,
 * optionally attaching it to a parent, or hand an existing view to bind. Both routes end in the
 * same checks, which throw on the first view that cannot be found.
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

public final class ReminderDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconActionType;

  @NonNull
  public final TextView textActionName;

  @NonNull
  public final TextView textReminder;

  @NonNull
  public final TextView textReminderName;

  private ReminderDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView iconActionType, @NonNull TextView textActionName,
      @NonNull TextView textReminder, @NonNull TextView textReminderName) {
    this.rootView = rootView;
    this.iconActionType = iconActionType;
    this.textActionName = textActionName;
    this.textReminder = textReminder;
    this.textReminderName = textReminderName;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReminderDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReminderDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.reminder_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReminderDialogBinding bind(@NonNull View rootView) {
    // missingId holds the name of the first required view that was not found
    String missingId;
    // Views are checked in field order, so when several are missing the message names the
    // earliest. For example, if text_reminder and text_reminder_name are both absent, the
    // exception reads "Missing required view with ID: textReminder".
    missingId: {
      missingId = "iconActionType";
      ImageView iconActionType = rootView.findViewById(R.id.icon_action_type);
      if (iconActionType == null) {
        break missingId;
      }

      missingId = "textActionName";
      TextView textActionName = rootView.findViewById(R.id.text_action_name);
      if (textActionName == null) {
        break missingId;
      }

      missingId = "textReminder";
      TextView textReminder = rootView.findViewById(R.id.text_reminder);
      if (textReminder == null) {
        break missingId;
      }

      missingId = "textReminderName";
      TextView textReminderName = rootView.findViewById(R.id.text_reminder_name);
      if (textReminderName == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed; otherwise ClassCastException is
      // thrown.
      return new ReminderDialogBinding((LinearLayout) rootView, iconActionType, textActionName,
          textReminder, textReminderName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
