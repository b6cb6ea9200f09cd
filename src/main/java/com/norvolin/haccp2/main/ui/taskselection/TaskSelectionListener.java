/*
 * Callback through which a chosen Task is passed to its listener.
 */
package com.norvolin.haccp2.main.ui.taskselection;

import com.norvolin.haccp2.data.entities.Task;

public interface TaskSelectionListener {
    void onTaskSelected(Task task);
}
