/*
 * Callback that receives a selected Task together with a WaitingTarget.
 */
package com.norvolin.haccp2.main.ui.waitingtarget;

import com.norvolin.haccp2.data.entities.Task;
import com.norvolin.haccp2.data.entities.WaitingTarget;

public interface WaitingTargetSelectionListener {

    void onSelected(Task selectedTask, WaitingTarget waitingTarget);
}
