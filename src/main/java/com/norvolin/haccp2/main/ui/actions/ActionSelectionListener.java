package com.norvolin.haccp2.main.ui.actions;

public interface ActionSelectionListener {
    /**
     * singleAction true runs only the action at entry; false runs the actions starting from it.
     */
    void onActionSelected(int entry, boolean singleAction);
}
