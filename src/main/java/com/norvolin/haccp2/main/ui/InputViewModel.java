/*
 * Base view model holding the action's name in an observable field, so bound views update whenever
 * setActionNameText changes it. Subclasses add their own input state on top.
 */
package com.norvolin.haccp2.main.ui;

import android.app.Application;

import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;

public class InputViewModel extends AndroidViewModel {

    private final ObservableField<String> actionNameText = new ObservableField<>();

    public InputViewModel(Application context) {
        super(context);
    }

    public final ObservableField<String> getActionNameText() {
        return actionNameText;
    }

    public final String getActionNameString() {
        return actionNameText.get();
    }

    public final void setActionNameText(String actionNameText) {
        this.actionNameText.set(actionNameText);
    }

}
