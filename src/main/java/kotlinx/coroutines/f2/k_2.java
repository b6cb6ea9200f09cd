package kotlinx.coroutines.f2;

import kotlinx.coroutines.j0;

public final class k_2 extends i_2 {
   public final Runnable g;

   @Override
   public void run() {
      // The finally block calls the context's e() even when the block throws.
      try {
         this.g.run();
      } finally {
         this.f.e();
      }

   }

   @Override
   public String toString() {
      return "Task[" + j0.a(this.g) + '@' + j0.b(this.g) + ", " + this.e + ", " + this.f + ']';
   }

   public k_2(Runnable block, long submissionTime, j_2 taskContext) {
      super(submissionTime, taskContext);
      this.g = block;
   }
}
