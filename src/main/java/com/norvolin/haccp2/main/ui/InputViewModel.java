package com.norvolin.haccp2.main.ui;

import android.app.Application;

import androidx.databinding.k_2;
import androidx.lifecycle.a;

public class InputViewModel extends a {

    private final k_2<String> actionNameText = new k_2<>();

    public InputViewModel(Application context) {
        super(context);
    }

    public final k_2<String> getActionNameText() {
        return actionNameText;
    }

    /**
     * Returns the plain value, whereas getActionNameText returns the field object itself.
     */
    public final String getActionNameText_2() {
        return actionNameText.b();
    }

    public final void setActionNameText(String actionNameText) {
        this.actionNameText.a(actionNameText);
    }

}
