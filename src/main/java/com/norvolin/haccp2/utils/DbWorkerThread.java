/*
 * Background thread with its own looper that runs posted tasks one at a time in posting order; its
 * handler is created in onLooperPrepared, so postTask works only once the thread has started and
 * its looper is ready.
 */
package com.norvolin.haccp2.utils;

import android.os.Handler;
import android.os.HandlerThread;

import kotlin.jvm.internal.Intrinsics;

public final class DbWorkerThread extends HandlerThread {
  private Handler mWorkerHandler;

  public final void postTask(Runnable task) {
    Intrinsics.checkNotNullParameter(task, "task");
    // Before that point the handler is null and the Kotlin runtime throws
    // UninitializedPropertyAccessException.
    Handler handler = this.mWorkerHandler;
    if (handler != null) {
      handler.post(task);
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("mWorkerHandler");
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
