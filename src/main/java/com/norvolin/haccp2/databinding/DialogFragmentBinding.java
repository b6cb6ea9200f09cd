/*
 * Inflates the dialog_fragment layout and looks up six views by id, keeping them in final fields
 * next to the ConstraintLayout root. Both inflate overloads end in bind, which checks the views
 * one after another and fails on the first one it cannot find.
 */
package com.norvolin.haccp2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norvolin.haccp2.R;

public final class DialogFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelOption;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final RadioGroup dialogOptions;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final RadioButton negativeOption;

  @NonNull
  public final RadioButton positiveOption;

  private DialogFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancelOption,
      @NonNull TextView dialogMessage, @NonNull RadioGroup dialogOptions,
      @NonNull TextView dialogTitle, @NonNull RadioButton negativeOption,
      @NonNull RadioButton positiveOption) {
    this.rootView = rootView;
    this.cancelOption = cancelOption;
    this.dialogMessage = dialogMessage;
    this.dialogOptions = dialogOptions;
    this.dialogTitle = dialogTitle;
    this.negativeOption = negativeOption;
    this.positiveOption = positiveOption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and then added to the parent here, so the caller's flag
    // decides attachment. A true flag with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentBinding bind(@NonNull View rootView) {
    // missingId is set before each lookup, so when a break leaves the labelled block it names the
    // view that was not found. For example, if dialogTitle is absent, the three checks before it
    // pass and the message ends in "dialogTitle".
    String missingId;
    missingId: {
      missingId = "cancelOption";
      TextView cancelOption = rootView.findViewById(R.id.cancelOption);
      if (cancelOption == null) {
        break missingId;
      }

      missingId = "dialogMessage";
      TextView dialogMessage = rootView.findViewById(R.id.dialogMessage);
      if (dialogMessage == null) {
        break missingId;
      }

      missingId = "dialogOptions";
      RadioGroup dialogOptions = rootView.findViewById(R.id.dialogOptions);
      if (dialogOptions == null) {
        break missingId;
      }

      missingId = "dialogTitle";
      TextView dialogTitle = rootView.findViewById(R.id.dialogTitle);
      if (dialogTitle == null) {
        break missingId;
      }

      missingId = "negativeOption";
      RadioButton negativeOption = rootView.findViewById(R.id.negativeOption);
      if (negativeOption == null) {
        break missingId;
      }

      missingId = "positiveOption";
      RadioButton positiveOption = rootView.findViewById(R.id.positiveOption);
      if (positiveOption == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException even though
      // all six views were found.
      return new DialogFragmentBinding((ConstraintLayout) rootView, cancelOption, dialogMessage,
          dialogOptions, dialogTitle, negativeOption, positiveOption);
    }
    // This line is reached only through a break, so missingId always holds a name here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
