/*
 * Wraps the root of the dialog_instructions layout and keeps no references to its children.
 * inflate creates the layout unattached, adds it to a parent on request, and then passes it to
 * bind, which only checks the root for null and casts it.
 */
package com.norvolin.haccp2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvolin.haccp2.R;

public final class DialogInstructionsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private DialogInstructionsBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogInstructionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogInstructionsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation is unattached, so bind receives the layout root itself.
        View root = inflater.inflate(R.layout.dialog_instructions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogInstructionsBinding bind(@NonNull View rootView) {
        // No child lookup runs here, so this explicit check is the only guard against a null root.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root must be a LinearLayout, otherwise the cast throws.
        return new DialogInstructionsBinding((LinearLayout) rootView);
    }
}
