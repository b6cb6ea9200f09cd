/*
 * Inflates the info_dialog_fragment layout and holds its nine views next to the ConstraintLayout
 * root. Both inflate overloads hand the new view to bind. bind checks the ids in the same order as
 * the fields and throws NullPointerException with the first name it fails to find.
 */
package com.norvolin.haccp2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norvolin.haccp2.R;

public final class InfoDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * background, closeOption, foreground and instructionsLabelBottom are typed as plain View, so
   * any widget with those ids passes bind. okOption must be a RelativeLayout.
   */
  @NonNull
  public final View background;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final View closeOption;

  @NonNull
  public final View foreground;

  @NonNull
  public final TextView instructionsLabel;

  @NonNull
  public final View instructionsLabelBottom;

  @NonNull
  public final RelativeLayout okOption;

  @NonNull
  public final TextView taskInstructions;

  @NonNull
  public final TextView taskName;

  private InfoDialogFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull View background,
      @NonNull ImageView closeIcon, @NonNull View closeOption, @NonNull View foreground,
      @NonNull TextView instructionsLabel, @NonNull View instructionsLabelBottom,
      @NonNull RelativeLayout okOption, @NonNull TextView taskInstructions,
      @NonNull TextView taskName) {
    this.rootView = rootView;
    this.background = background;
    this.closeIcon = closeIcon;
    this.closeOption = closeOption;
    this.foreground = foreground;
    this.instructionsLabel = instructionsLabel;
    this.instructionsLabelBottom = instructionsLabelBottom;
    this.okOption = okOption;
    this.taskInstructions = taskInstructions;
    this.taskName = taskName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and then added to the parent only on request. A true flag with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.info_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoDialogFragmentBinding bind(@NonNull View rootView) {
    // Each lookup sets missingId first. For example, if only okOption and taskName are absent, the
    // six earlier views pass and the message names "okOption".
    String missingId;
    missingId: {
      missingId = "background";
      View background = rootView.findViewById(R.id.background);
      if (background == null) {
        break missingId;
      }

      missingId = "closeIcon";
      ImageView closeIcon = rootView.findViewById(R.id.closeIcon);
      if (closeIcon == null) {
        break missingId;
      }

      missingId = "closeOption";
      View closeOption = rootView.findViewById(R.id.closeOption);
      if (closeOption == null) {
        break missingId;
      }

      missingId = "foreground";
      View foreground = rootView.findViewById(R.id.foreground);
      if (foreground == null) {
        break missingId;
      }

      missingId = "instructionsLabel";
      TextView instructionsLabel = rootView.findViewById(R.id.instructionsLabel);
      if (instructionsLabel == null) {
        break missingId;
      }

      missingId = "instructionsLabelBottom";
      View instructionsLabelBottom = rootView.findViewById(R.id.instructionsLabelBottom);
      if (instructionsLabelBottom == null) {
        break missingId;
      }

      missingId = "okOption";
      RelativeLayout okOption = rootView.findViewById(R.id.okOption);
      if (okOption == null) {
        break missingId;
      }

      missingId = "taskInstructions";
      TextView taskInstructions = rootView.findViewById(R.id.taskInstructions);
      if (taskInstructions == null) {
        break missingId;
      }

      missingId = "taskName";
      TextView taskName = rootView.findViewById(R.id.taskName);
      if (taskName == null) {
        break missingId;
      }

      // This runs only once all nine views are found. The root must still be a ConstraintLayout,
      // or the cast throws ClassCastException.
      return new InfoDialogFragmentBinding((ConstraintLayout) rootView, background, closeIcon,
          closeOption, foreground, instructionsLabel, instructionsLabelBottom, okOption,
          taskInstructions, taskName);
    }
    // This is reached only through a break out of the block above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
