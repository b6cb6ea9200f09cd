/*
 * Passes the Action a user has chosen to the listener.
 */
package com.norvolin.haccp2.main.ui.actionselection;

import com.norvolin.haccp2.data.entities.Action;

public interface ActionSelectionListener {
    void onActionSelected(Action action);
}
