package kotlinx.coroutines.scheduling;

public interface TaskContext {
   void afterTask();

   /**
    * WorkQueue counts a task as blocking only when this returns 1.
    */
   int getTaskMode();
}
