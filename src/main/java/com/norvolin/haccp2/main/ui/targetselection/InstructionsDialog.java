/*
 * Shows a text, parsed as HTML, in an alert dialog with a single OK button that cancels it. The
 * string constructor stores the text in the fragment arguments. onCreate reads and parses it, and
 * onCreateDialog then builds the dialog from the parsed result, relying on the fragment lifecycle
 * calling onCreate first.
 */
package com.norvolin.haccp2.main.ui.targetselection;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.norvolin.haccp2.R;

public final class InstructionsDialog extends DialogFragment {

    private static final String TEXT_KEY = "text";
    private Spanned spannedText;

    public InstructionsDialog(String text) {
        Bundle arguments = new Bundle();
        arguments.putString(TEXT_KEY, text);
        setArguments(arguments);
    }

    /**
     * Used when the fragment manager recreates the dialog, with the saved arguments restored.
     * Built by hand without arguments, onCreate throws from requireArguments.
     */
    public InstructionsDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The text comes from the arguments, so a dialog that the fragment manager recreates keeps it.
        String text = requireArguments().getString(TEXT_KEY);
        // A missing text becomes an empty string; API 24 and up uses compact HTML mode, older
        // versions the single-argument fromHtml.
        this.spannedText = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? Html.fromHtml(text == null ? "" : text, Html.FROM_HTML_MODE_COMPACT)
                : Html.fromHtml(text == null ? "" : text);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without an attached activity no dialog is built and IllegalStateException is thrown.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(this.spannedText)
                    .setPositiveButton(R.string.ok,
                            (DialogInterface dialogInterface, int id) -> {
                                Dialog d = getDialog();
                                if (d != null) {
                                    d.cancel();
                                }
                            });
            AlertDialog dialog = builder.create();
            if (dialog != null) {
                return dialog;
            }
        }
        throw new IllegalStateException("Activity cannot be null");
    }
}
