/*
 * Connects LoginActivity to its layout: the constructors look up the PIN field and version label,
 * store them into the activity, and attach a debounced click listener on the login button that
 * calls onLoginButtonClick. The one-argument constructor searches the window's decor view. unbind
 * clears every reference it set and may run only once.
 */
package com.norvolin.haccp2.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvolin.haccp2.R;

public final class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    private View view7f09014c;

    public LoginActivity_ViewBinding(final LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(final LoginActivity target, final View source) {
        this.target = target;

        View view;
        // Required lookups fail with an exception when the id is missing from the layout, rather
        // than leaving the field null.
        target.inputPinCode = Utils.findRequiredViewAsType(source, R.id.input_pin_code, "field 'inputPinCode'", EditText.class);
        target.labelVersion = Utils.findRequiredViewAsType(source, R.id.label_version, "field 'labelVersion'", TextView.class);
        view = Utils.findRequiredView(source, R.id.login_login_button, "method 'onLoginButtonClick'");
        view7f09014c = view;
        // The debouncing listener ignores clicks that come too fast after the previous one, so one
        // tap does not start two lookups.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View clickedView) {
                target.onLoginButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.inputPinCode = null;
        target.labelVersion = null;

        view7f09014c.setOnClickListener(null);
        view7f09014c = null;
    }
}
