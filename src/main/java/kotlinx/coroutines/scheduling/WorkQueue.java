/*
 * Keeps each worker's tasks in two places: a single lastScheduledTask slot and a 128-slot ring
 * buffer addressed by ever-growing producerIndex and consumerIndex masked with 127. add puts fair
 * tasks at the buffer tail, while a non-fair task takes the slot and pushes out the task it
 * replaces. poll takes the slot first and then the buffer head. Other queues steal through
 * tryStealFrom and tryStealBlockingFrom, and both fall back to tryStealLastScheduled.
 * blockingTasksInBuffer is raised in addLast and lowered whenever a mode-1 task leaves the buffer,
 * so blocking steals can stop scanning once it reaches zero.
 */
package kotlinx.coroutines.scheduling;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlinx.coroutines.DebugKt;

public final class WorkQueue {
   private final AtomicReferenceArray<Task> buffer = new AtomicReferenceArray<>(128);
   /**
    * Typed Object so the reference field updater can be built for it; it only ever holds Task
    * values.
    */
   private volatile Object lastScheduledTask;
   private volatile int producerIndex;
   private volatile int consumerIndex;
   private volatile int blockingTasksInBuffer;
   /**
    * The updaters give CAS and atomic increments on the volatile fields above.
    */
   private static final AtomicReferenceFieldUpdater lastScheduledTask$FU;
   private static final AtomicIntegerFieldUpdater producerIndex$FU;
   private static final AtomicIntegerFieldUpdater consumerIndex$FU;
   private static final AtomicIntegerFieldUpdater blockingTasksInBuffer$FU;

   public final int getBufferSize() {
      // Both indices only grow and may wrap past Integer.MAX_VALUE, but int subtraction still
      // gives the count: producer MIN_VALUE+1 minus consumer MAX_VALUE is 2.
      return this.producerIndex - this.consumerIndex;
   }

   public final int getSize() {
      return this.lastScheduledTask != null ? this.getBufferSize() + 1 : this.getBufferSize();
   }

   private final Task pollBuffer() {
      while(true) {
         int consumerIndex = this.consumerIndex;
         if (consumerIndex - this.producerIndex == 0) {
            return null;
         }

         // Masking maps the running index onto a slot, for example consumerIndex 130 to slot 2.
         int index = consumerIndex & 127;
         // The index is advanced before the slot is taken. A null slot means a stealer already
         // cleared it with a CAS in tryStealBlockingFrom, so the loop retries.
         if (consumerIndex$FU.compareAndSet(this, consumerIndex, consumerIndex + 1)) {
            Task task = this.buffer.getAndSet(index, null);
            if (task != null) {
               this.decrementIfBlocking(task);
               return task;
            }
         }
      }
   }

   public final Task poll() {
      // getAndSet hands the slot to exactly one of the owner and a stealer's CAS.
      Task task = (Task)lastScheduledTask$FU.getAndSet(this, null);
      return task != null ? task : this.pollBuffer();
   }

   // Bit 2 of mask selects the default for fair
   public static Task add$default(WorkQueue queue, Task task, boolean fair, int mask, Object marker) {
      // With mask 2, fair is forced to false, whatever was passed.
      if ((mask & 2) != 0) {
         fair = false;
      }

      return queue.add(task, fair);
   }

   /**
    * Steals from the victim. This buffer must be empty. Returns -1 when a task moved, -2 when
    * there is nothing to take, or the remaining wait from tryStealLastScheduled.
    */
   public final long tryStealFrom(WorkQueue victim) {
      boolean check;
      if (DebugKt.getASSERTIONS_ENABLED()) {
         check = this.getBufferSize() == 0;
         if (!check) {
            throw new AssertionError();
         }
      }

      Task task = victim.pollBuffer();
      if (task != null) {
         // This buffer is empty, so pushing out the previous slot task cannot hit the 127 limit
         // and nothing comes back.
         Task leftover = add$default(this, task, false, 2, null);
         if (DebugKt.getASSERTIONS_ENABLED()) {
            check = leftover == null;
            if (!check) {
               throw new AssertionError();
            }
         }

         return -1L;
      } else {
         return this.tryStealLastScheduled(victim, false);
      }
   }

   public final Task add(Task task, boolean fair) {
      if (fair) {
         return this.addLast(task);
      } else {
         // If the slot holds A, add(B, false) leaves B in the slot and appends A.
         Task previous = (Task)lastScheduledTask$FU.getAndSet(this, task);
         return previous != null ? this.addLast(previous) : null;
      }
   }

   /**
    * Steals only blocking tasks (getTaskMode() == 1). It scans a snapshot of the victim's indices, which
    * stay unchanged, and nulls the slot by CAS so that pollBuffer() skips it later.
    */
   public final long tryStealBlockingFrom(WorkQueue victim) {
      boolean check;
      if (DebugKt.getASSERTIONS_ENABLED()) {
         check = this.getBufferSize() == 0;
         if (!check) {
            throw new AssertionError();
         }
      }

      // The copies stay fixed while the victim's real indices move, so slots may be read after
      // they were already taken.
      int consumerIndex = victim.consumerIndex;
      int producerIndex = victim.producerIndex;
      AtomicReferenceArray<Task> buffer = victim.buffer;

      while(consumerIndex != producerIndex) {
         int index = consumerIndex & 127;
         if (victim.blockingTasksInBuffer == 0) {
            break;
         }

         Task task = buffer.get(index);
         // The CAS loses to pollBuffer or another stealer that took the slot first, and the scan
         // then moves on.
         if (task != null && task.taskContext.getTaskMode() == 1 && buffer.compareAndSet(index, task, null)) {
            blockingTasksInBuffer$FU.decrementAndGet(victim);
            add$default(this, task, false, 2, null);
            return -1L;
         }

         ++consumerIndex;
      }

      return this.tryStealLastScheduled(victim, true);
   }

   private final boolean pollTo(GlobalQueue queue) {
      Task task = this.pollBuffer();
      if (task != null) {
         queue.addLast(task);
         return true;
      } else {
         return false;
      }
   }

   private final void decrementIfBlocking(Task task) {
      if (task != null) {
         if (task.taskContext.getTaskMode() == 1) {
            int remaining = blockingTasksInBuffer$FU.decrementAndGet(this);
            if (DebugKt.getASSERTIONS_ENABLED()) {
               boolean check = remaining >= 0;
               if (!check) {
                  throw new AssertionError();
               }
            }
         }
      }

   }

   public final void offloadAllWorkTo(GlobalQueue queue) {
      // The slot is drained before the buffer, and pollTo then repeats until pollBuffer returns
      // null.
      Task task = (Task)lastScheduledTask$FU.getAndSet(this, null);
      if (task != null) {
         queue.addLast(task);
      }

      while(this.pollTo(queue)) {
      }

   }

   /**
    * Takes the victim's lastScheduledTask only after it has waited at least TasksKt.WORK_STEALING_TIME_RESOLUTION_NS since task.submissionTime.
    * Otherwise it returns the time left, or -2 when there is none.
    */
   private final long tryStealLastScheduled(WorkQueue victim, boolean onlyBlocking) {
      while(true) {
         Task task = (Task)victim.lastScheduledTask;
         if (task == null) {
            return -2L;
         }

         if (onlyBlocking) {
            if (task.taskContext.getTaskMode() != 1) {
               return -2L;
            }
         }

         // With a minDelay of 100 and 30 elapsed, the steal is skipped and 70 is returned as the
         // wait.
         long elapsed = TasksKt.schedulerTimeSource.nanoTime() - task.submissionTime;
         long minDelay = TasksKt.WORK_STEALING_TIME_RESOLUTION_NS;
         if (elapsed < minDelay) {
            return minDelay - elapsed;
         }

         // Fails if the owner polled or replaced the task meanwhile, and the loop then reads the
         // slot again.
         if (lastScheduledTask$FU.compareAndSet(victim, task, null)) {
            add$default(this, task, false, 2, null);
            return -1L;
         }
      }
   }

   private final Task addLast(Task task) {
      if (task.taskContext.getTaskMode() == 1) {
         blockingTasksInBuffer$FU.incrementAndGet(this);
      }

      // The task comes back unplaced, and the caller must put it elsewhere.
      if (this.getBufferSize() == 127) {
         return task;
      }

      int index = this.producerIndex & 127;
      // A consumer advances consumerIndex before it nulls the slot, so the slot can still be full
      // here for a short time.
      while(this.buffer.get(index) != null) {
         Thread.yield();
      }

      // The task is stored before producerIndex grows, so a consumer that sees the new index finds
      // it there.
      this.buffer.lazySet(index, task);
      producerIndex$FU.incrementAndGet(this);
      return null;
   }

   static {
      lastScheduledTask$FU = AtomicReferenceFieldUpdater.newUpdater(WorkQueue.class, Object.class, "lastScheduledTask");
      producerIndex$FU = AtomicIntegerFieldUpdater.newUpdater(WorkQueue.class, "producerIndex");
      consumerIndex$FU = AtomicIntegerFieldUpdater.newUpdater(WorkQueue.class, "consumerIndex");
      blockingTasksInBuffer$FU = AtomicIntegerFieldUpdater.newUpdater(WorkQueue.class, "blockingTasksInBuffer");
   }
}
