/*
 * Binds the login screen layout: a PIN code entry field, a version label and a login button, all
 * under a RelativeLayout root. Callers reach the views through the public final fields after
 * inflate or bind; inflate adds the root to the parent only when attachToParent is true, and bind
 * fails with NullPointerException naming the first required view it cannot find.
 */
package com.norvolin.haccp2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.joanzapata.iconify.widget.IconButton;
import com.joanzapata.iconify.widget.IconTextView;
import com.norvolin.haccp2.R;

public final class ActivityLoginBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText inputPinCode;

  @NonNull
  public final IconTextView labelVersion;

  @NonNull
  public final IconButton loginLoginButton;

  private ActivityLoginBinding(@NonNull RelativeLayout rootView, @NonNull EditText inputPinCode,
      @NonNull IconTextView labelVersion, @NonNull IconButton loginLoginButton) {
    this.rootView = rootView;
    this.inputPinCode = inputPinCode;
    this.labelVersion = labelVersion;
    this.loginLoginButton = loginLoginButton;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing
    String missingId;
    missingId: {
      // Layout IDs use underscores while the field names and the reported strings use camel case,
      // so a message ending in inputPinCode refers to the layout ID input_pin_code.
      EditText inputPinCode = (EditText) rootView.findViewById(R.id.input_pin_code);
      if (inputPinCode == null) {
        missingId = "inputPinCode";
        break missingId;
      }

      IconTextView labelVersion = (IconTextView) rootView.findViewById(R.id.label_version);
      if (labelVersion == null) {
        missingId = "labelVersion";
        break missingId;
      }

      IconButton loginLoginButton = (IconButton) rootView.findViewById(R.id.login_login_button);
      if (loginLoginButton == null) {
        missingId = "loginLoginButton";
        break missingId;
      }

      // The cast to RelativeLayout is unchecked, so a layout whose root is of another type fails
      // here with ClassCastException.
      return new ActivityLoginBinding((RelativeLayout) rootView, inputPinCode, labelVersion,
          loginLoginButton);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
