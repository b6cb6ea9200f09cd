/*
 * Callback through which a chosen Target is passed to its listener.
 */
package com.norvolin.haccp2.main.ui.targetselection;

import com.norvolin.haccp2.data.entities.Target;

public interface TargetSelectionListener {
    void onTargetSelected(Target target);
}
