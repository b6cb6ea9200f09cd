package com.norvolin.haccp2.utils;

import android.os.Handler;
import android.os.HandlerThread;

import i.z.d.l_2;

/**
 * Thread whose looper runs posted tasks one at a time, in order.
 */
public final class DbWorkerThread extends HandlerThread {
  private Handler mWorkerHandler;

  /**
   * Works only after start() and once onLooperPrepared has run; an earlier call ends in an
   * exception.
   */
  public final void postTask(Runnable task) {
    l_2.c(task, "task");
    Handler handler = this.mWorkerHandler;
    if (handler != null) {
      handler.post(task);
    } else {
      l_2.f("mWorkerHandler");
      throw null;
    }
  }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        this.mWorkerHandler = new Handler(this.getLooper());
    }


    /**
     * Constructor that takes a name for the thread.
     * @param name The name of the thread
     */
    public DbWorkerThread(String name) {
        super(name);
    }
}
