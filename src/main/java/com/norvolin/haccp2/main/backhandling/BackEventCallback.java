package com.norvolin.haccp2.main.backhandling;

/**
 * Implementations return true only when they have fully handled the back event.
 */
public interface BackEventCallback {
    /**
     * Method to handle a back event.
     *
     * @return false if the back event was not handled here
     */
    boolean handleBackEvent();
}
