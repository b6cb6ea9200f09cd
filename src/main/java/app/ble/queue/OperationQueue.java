package app.ble.queue;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/**
 * Runs operations one at a time, in the order they were enqueued. An operation either finishes in
 * execute (it returns true) or stays current until completeCurrent is called, typically from the
 * GATT callback that answers it. Callbacks may arrive while execute is still running: the next
 * operation then starts once execute has returned, never inside it.
 */
public class OperationQueue {

    private final Queue<Operation> pending = new ArrayDeque<>();
    private Operation current;
    private boolean running;

    public void enqueue(Operation operation) {
        pending.add(operation);
        runNext();
    }

    /**
     * Ends the current operation, whatever its outcome, and starts the next one.
     */
    public void completeCurrent() {
        Operation done = current;
        current = null;
        if (done != null) {
            done.onResult(Result.COMPLETED);
        }
        runNext();
    }

    /**
     * Drops the current operation and every queued one; each is told it was cancelled.
     */
    public void cancel() {
        List<Operation> dropped = new ArrayList<>();
        if (current != null) {
            dropped.add(current);
        }
        dropped.addAll(pending);
        current = null;
        pending.clear();
        for (Operation operation : dropped) {
            operation.onResult(Result.CANCELLED);
        }
    }

    private void runNext() {
        if (running) {
            return;
        }
        running = true;
        try {
            while (current == null && !pending.isEmpty()) {
                Operation operation = pending.remove();
                current = operation;
                // A callback inside execute may already have completed it
                if (operation.execute() && current == operation) {
                    current = null;
                    operation.onResult(Result.COMPLETED);
                }
            }
        } finally {
            running = false;
        }
    }

    public interface Operation {
        /**
         * @return true when the operation has finished; false while it waits for completeCurrent
         */
        boolean execute();

        void onResult(Result result);
    }

    public enum Result {
        COMPLETED,
        CANCELLED
    }
}
