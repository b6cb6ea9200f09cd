package kotlinx.coroutines.scheduling;

/**
 * Shared singleton whose afterTask() does nothing and whose getTaskMode() is always 0, so WorkQueue never counts it as
 * blocking.
 */
public final class NonBlockingContext implements TaskContext {
   private static final int taskMode;
   public static final NonBlockingContext INSTANCE;

   @Override
   public void afterTask() {
   }

   @Override
   public int getTaskMode() {
      return taskMode;
   }

   private NonBlockingContext() {
   }

   static {
      taskMode = 0;
      INSTANCE = new NonBlockingContext();
   }
}
