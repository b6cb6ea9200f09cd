package kotlinx.coroutines.f2;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

import kotlinx.coroutines.k0;
import kotlinx.coroutines.x0;

/**
 * Dispatcher that sends blocks to a scheduler built from the stored pool sizes, keep-alive time
 * and name.
 */
public class d extends x0 {
   private final int g;
   private final int h;
   private final long i_4;
   private final String j;
   private a f;

   private final a p() {
      return new a(this.g, this.h, this.i_4, this.j);
   }

   @Override
   public void a(kotlin.coroutines.CoroutineContext context, Runnable block) {
      // If the scheduler rejects the block, it goes to k0.l with the same context and is not
      // dropped.
      try {
         a.a(this.f, block, null, false, 6, null);
      } catch (RejectedExecutionException e) {
         k0.l.a(context, block);
      }

   }

   @Override
   public Executor o() {
      return this.f;
   }

   /**
    * On rejection the block is first wrapped with its task context and then handed to k0.l.
    */
   public final void a(Runnable block, j_2 context, boolean fair) {
      try {
         this.f.a(block, context, fair);
      } catch (RejectedExecutionException e) {
         k0.l.a(this.f.a(block, context));
      }

   }

   public d(int corePoolSize, int maxPoolSize, long idleWorkerKeepAliveNs, String schedulerName) {
      this.g = corePoolSize;
      this.h = maxPoolSize;
      this.i_4 = idleWorkerKeepAliveNs;
      this.j = schedulerName;
      // This must stay last because p() reads the four fields assigned above.
      this.f = this.p();
   }

   public d(int corePoolSize, int maxPoolSize, String schedulerName) {
      this(corePoolSize, maxPoolSize, l_2.d_3, schedulerName);
   }

   // Bits of mask select the defaults for the arguments that were left out
   public d(int corePoolSize, int maxPoolSize, String schedulerName, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
      this((mask & 1) != 0 ? l_2.b : corePoolSize,
            (mask & 2) != 0 ? l_2.c : maxPoolSize,
            (mask & 4) != 0 ? "DefaultDispatcher" : schedulerName);
   }
}
