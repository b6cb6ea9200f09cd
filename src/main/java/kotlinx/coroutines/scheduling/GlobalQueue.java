package kotlinx.coroutines.scheduling;

/**
 * Receives the tasks that WorkQueue.offloadAllWorkTo drains, and is built with super(false).
 */
public final class GlobalQueue extends kotlinx.coroutines.internal.LockFreeTaskQueue<Task> {
   public GlobalQueue() {
      super(false);
   }
}
