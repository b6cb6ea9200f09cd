package kotlinx.coroutines.f2;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlinx.coroutines.i0;

/**
 * Work queue with a 128-slot ring, capped at 127 tasks, plus one lastScheduledTask slot. Indices
 * only grow and are masked with 127.
 */
public final class n {
   private final AtomicReferenceArray<i_2> a = new AtomicReferenceArray<>(128);
   private volatile Object lastScheduledTask;
   private volatile int producerIndex;
   private volatile int consumerIndex;
   private volatile int blockingTasksInBuffer;
   private static final AtomicReferenceFieldUpdater b;
   private static final AtomicIntegerFieldUpdater c;
   private static final AtomicIntegerFieldUpdater d;
   private static final AtomicIntegerFieldUpdater e;

   /**
    * Counts only the buffered tasks. The difference stays correct even after the int indices
    * overflow.
    */
   public final int a() {
      return this.producerIndex - this.consumerIndex;
   }

   public final int b() {
      return this.lastScheduledTask != null ? this.a() + 1 : this.a();
   }

   private final i_2 d() {
      while(true) {
         int consumerIndex = this.consumerIndex;
         if (consumerIndex - this.producerIndex == 0) {
            return null;
         }

         int index = consumerIndex & 127;
         // The index is advanced before the slot is taken. A null slot means a stealer already
         // cleared it with a CAS in a(n), so the loop retries.
         if (d.compareAndSet(this, consumerIndex, consumerIndex + 1)) {
            i_2 task = this.a.getAndSet(index, null);
            if (task != null) {
               this.b(task);
               return task;
            }
         }
      }
   }

   /**
    * Takes lastScheduledTask first, then the buffer in FIFO order.
    */
   public final i_2 c() {
      i_2 task = (i_2)b.getAndSet(this, null);
      return task != null ? task : this.d();
   }

   // Bit 2 of mask selects the default for fair
   public static i_2 a(n queue, i_2 task, boolean fair, int mask, Object marker) {
      if ((mask & 2) != 0) {
         fair = false;
      }

      return queue.a(task, fair);
   }

   /**
    * Steals from the victim. This buffer must be empty. Returns -1 when a task moved, -2 when
    * there is nothing to take, or the remaining wait from a(n, boolean).
    */
   public final long b(n victim) {
      boolean check;
      if (i0.a()) {
         check = this.a() == 0;
         if (!check) {
            throw new AssertionError();
         }
      }

      i_2 task = victim.d();
      if (task != null) {
         // The leftover is null because the buffer here is empty and cannot be full.
         i_2 leftover = a(this, task, false, 2, null);
         if (i0.a()) {
            check = leftover == null;
            if (!check) {
               throw new AssertionError();
            }
         }

         return -1L;
      } else {
         return this.a(victim, false);
      }
   }

   /**
    * Fair mode appends to the buffer. Non-fair mode replaces lastScheduledTask and pushes the
    * displaced task into the buffer. Returns the task that did not fit, or null.
    */
   public final i_2 a(i_2 task, boolean fair) {
      if (fair) {
         return this.a(task);
      } else {
         i_2 previous = (i_2)b.getAndSet(this, task);
         return previous != null ? this.a(previous) : null;
      }
   }

   /**
    * Steals only blocking tasks (l() == 1). It scans a snapshot of the victim's indices, which
    * stay unchanged, and nulls the slot by CAS so that d() skips it later.
    */
   public final long a(n victim) {
      boolean check;
      if (i0.a()) {
         check = this.a() == 0;
         if (!check) {
            throw new AssertionError();
         }
      }

      int consumerIndex = victim.consumerIndex;
      int producerIndex = victim.producerIndex;
      AtomicReferenceArray<i_2> buffer = victim.a;

      while(consumerIndex != producerIndex) {
         int index = consumerIndex & 127;
         // Stops as soon as the victim has no blocking tasks left in its buffer.
         if (victim.blockingTasksInBuffer == 0) {
            break;
         }

         i_2 task = buffer.get(index);
         if (task != null && task.f.l() == 1 && buffer.compareAndSet(index, task, null)) {
            e.decrementAndGet(victim);
            a(this, task, false, 2, null);
            return -1L;
         }

         ++consumerIndex;
      }

      return this.a(victim, true);
   }

   private final boolean b(e_2 queue) {
      i_2 task = this.d();
      if (task != null) {
         queue.a(task);
         return true;
      } else {
         return false;
      }
   }

   private final void b(i_2 task) {
      if (task != null) {
         if (task.f.l() == 1) {
            int remaining = e.decrementAndGet(this);
            if (i0.a()) {
               boolean check = remaining >= 0;
               if (!check) {
                  throw new AssertionError();
               }
            }
         }
      }

   }

   public final void a(e_2 queue) {
      i_2 task = (i_2)b.getAndSet(this, null);
      if (task != null) {
         queue.a(task);
      }

      while(this.b(queue)) {
      }

   }

   /**
    * Takes the victim's lastScheduledTask only after it has waited at least l_2.a since task.e.
    * Otherwise it returns the time left, or -2 when there is none.
    */
   private final long a(n victim, boolean onlyBlocking) {
      while(true) {
         i_2 task = (i_2)victim.lastScheduledTask;
         if (task == null) {
            return -2L;
         }

         if (onlyBlocking) {
            if (task.f.l() != 1) {
               return -2L;
            }
         }

         long elapsed = l_2.e.a() - task.e;
         long minDelay = l_2.a;
         if (elapsed < minDelay) {
            return minDelay - elapsed;
         }

         // This fails if the owner took or replaced the task in the meantime. The loop then reads
         // it again.
         if (b.compareAndSet(victim, task, null)) {
            a(this, task, false, 2, null);
            return -1L;
         }
      }
   }

   /**
    * A task is counted as blocking before the capacity check. When 127 are buffered, the task is
    * handed back to the caller.
    */
   private final i_2 a(i_2 task) {
      if (task.f.l() == 1) {
         e.incrementAndGet(this);
      }

      if (this.a() == 127) {
         return task;
      }

      int index = this.producerIndex & 127;
      // The consumer advances consumerIndex before it clears the slot, so the slot may still be
      // taken here. Yield until it is free.
      while(this.a.get(index) != null) {
         Thread.yield();
      }

      // The task is written before producerIndex is incremented, so consumers only see slots that
      // are filled.
      this.a.lazySet(index, task);
      c.incrementAndGet(this);
      return null;
   }

   static {
      b = AtomicReferenceFieldUpdater.newUpdater(n.class, Object.class, "lastScheduledTask");
      c = AtomicIntegerFieldUpdater.newUpdater(n.class, "producerIndex");
      d = AtomicIntegerFieldUpdater.newUpdater(n.class, "consumerIndex");
      e = AtomicIntegerFieldUpdater.newUpdater(n.class, "blockingTasksInBuffer");
   }
}
