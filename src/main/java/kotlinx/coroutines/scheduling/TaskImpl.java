/*
 * Wraps a Runnable as a scheduler Task that carries its submission time and TaskContext. run()
 * executes the block and then always reports to the context through afterTask(), and toString()
 * gives the block's class, hex address, time and context.
 */
package kotlinx.coroutines.scheduling;

import kotlinx.coroutines.DebugStringsKt;

public final class TaskImpl extends Task {
   public final Runnable block;

   @Override
   public void run() {
      // The finally block calls the context's afterTask() even when the block throws.
      try {
         this.block.run();
      } finally {
         this.taskContext.afterTask();
      }

   }

   @Override
   public String toString() {
      return "Task[" + DebugStringsKt.getClassSimpleName(this.block) + '@' + DebugStringsKt.getHexAddress(this.block) + ", " + this.submissionTime + ", " + this.taskContext + ']';
   }

   public TaskImpl(Runnable block, long submissionTime, TaskContext taskContext) {
      super(submissionTime, taskContext);
      this.block = block;
   }
}
