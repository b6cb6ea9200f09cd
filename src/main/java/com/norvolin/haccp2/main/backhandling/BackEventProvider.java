package com.norvolin.haccp2.main.backhandling;

/**
 * Clearing takes no argument, so it removes whichever callback is registered, not a particular
 * one.
 */
public interface BackEventProvider {
    /**
     * This method registers a backEvent callback to the backHandling system.
     *
     * @param backEventCallback The Callback to register onBackEvent
     */
    void setBackEventCallback(BackEventCallback backEventCallback);

    /**
     * This method should unregister / clear any registered backEvent callback from
     * the backHandling system.
     */
    void clearBackEventCallback();
}
