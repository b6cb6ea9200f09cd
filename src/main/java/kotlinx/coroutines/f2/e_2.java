package kotlinx.coroutines.f2;

/**
 * Receives the tasks that n.a(e_2) drains, and is built with super(false).
 */
public final class e_2 extends kotlinx.coroutines.internal.n<i_2> {
   public e_2() {
      super(false);
   }
}
