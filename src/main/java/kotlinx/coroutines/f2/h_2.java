package kotlinx.coroutines.f2;

/**
 * Shared singleton whose e() does nothing and whose l() is always 0, so n never counts it as
 * blocking.
 */
public final class h_2 implements j_2 {
   private static final int e;
   public static final h_2 f;

   @Override
   public void e() {
   }

   @Override
   public int l() {
      return e;
   }

   private h_2() {
   }

   static {
      e = 0;
      f = new h_2();
   }
}
