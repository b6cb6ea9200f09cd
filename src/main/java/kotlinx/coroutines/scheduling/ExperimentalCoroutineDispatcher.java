package kotlinx.coroutines.scheduling;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

import kotlinx.coroutines.DefaultExecutor;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;

/**
 * Dispatcher that sends blocks to a scheduler built from the stored pool sizes, keep-alive time
 * and name.
 */
public class ExperimentalCoroutineDispatcher extends ExecutorCoroutineDispatcher {
   private final int corePoolSize;
   private final int maxPoolSize;
   private final long idleWorkerKeepAliveNs;
   private final String schedulerName;
   private CoroutineScheduler coroutineScheduler;

   private final CoroutineScheduler createScheduler() {
      return new CoroutineScheduler(this.corePoolSize, this.maxPoolSize, this.idleWorkerKeepAliveNs, this.schedulerName);
   }

   @Override
   public void dispatch(kotlin.coroutines.CoroutineContext context, Runnable block) {
      // If the scheduler rejects the block, it goes to DefaultExecutor with the same context and is not
      // dropped.
      try {
         CoroutineScheduler.dispatch$default(this.coroutineScheduler, block, null, false, 6, null);
      } catch (RejectedExecutionException e) {
         DefaultExecutor.INSTANCE.dispatch(context, block);
      }

   }

   @Override
   public Executor getExecutor() {
      return this.coroutineScheduler;
   }

   /**
    * On rejection the block is first wrapped with its task context and then handed to DefaultExecutor.
    */
   public final void dispatchWithContext(Runnable block, TaskContext context, boolean fair) {
      try {
         this.coroutineScheduler.dispatch(block, context, fair);
      } catch (RejectedExecutionException e) {
         DefaultExecutor.INSTANCE.enqueue(this.coroutineScheduler.createTask(block, context));
      }

   }

   public ExperimentalCoroutineDispatcher(int corePoolSize, int maxPoolSize, long idleWorkerKeepAliveNs, String schedulerName) {
      this.corePoolSize = corePoolSize;
      this.maxPoolSize = maxPoolSize;
      this.idleWorkerKeepAliveNs = idleWorkerKeepAliveNs;
      this.schedulerName = schedulerName;
      // This must stay last because createScheduler() reads the four fields assigned above.
      this.coroutineScheduler = this.createScheduler();
   }

   public ExperimentalCoroutineDispatcher(int corePoolSize, int maxPoolSize, String schedulerName) {
      this(corePoolSize, maxPoolSize, TasksKt.IDLE_WORKER_KEEP_ALIVE_NS, schedulerName);
   }

   // Bits of mask select the defaults for the arguments that were left out
   public ExperimentalCoroutineDispatcher(int corePoolSize, int maxPoolSize, String schedulerName, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
      this((mask & 1) != 0 ? TasksKt.CORE_POOL_SIZE : corePoolSize,
            (mask & 2) != 0 ? TasksKt.MAX_POOL_SIZE : maxPoolSize,
            (mask & 4) != 0 ? "DefaultDispatcher" : schedulerName);
   }
}
