package kotlinx.coroutines.f2;

public interface j_2 {
   void e();

   /**
    * n counts a task as blocking only when this returns 1.
    */
   int l();
}
