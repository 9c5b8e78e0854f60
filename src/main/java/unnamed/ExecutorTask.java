/*
 * Wraps a Runnable and runs it according to an integer mode: under a shared lock, with exceptions
 * logged and swallowed, directly, through a queue that flattens nested posts, or after installing
 * a fresh queue. Mode 3 relies on a deque in TaskQueueHolder.taskQueue, which the default mode
 * sets up, so a default-mode task must be running before any nested mode-3 task.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayDeque;
import java.util.Deque;

public final class ExecutorTask implements Runnable {
    public final Runnable task;
    public final int mode;

    public ExecutorTask(Runnable runnable, int mode) {
        this.mode = mode;
        this.task = runnable;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Holding CryptoHolder.lock keeps this task from running at the same time as any
                // other code that locks on the same object.
                synchronized (CryptoHolder.lock) {
                    this.task.run();
                    return;
                }
            case 1:
                try {
                    this.task.run();
                } catch (Exception ex) {
                    // The failure is logged and dropped, so the executor thread keeps running and
                    // the caller gets no exception.
                    KoinScopes.logError(ex, "Executor", "Background execution failure.");
                }
                return;
            case 2:
                this.task.run();
                return;
            case 3:
                {
                    // Tasks posted while one is running are queued and drained in order by the outermost call
                    Deque deque = (Deque) TaskQueueHolder.taskQueue.get();
                    // If no queue was installed by a default-mode wrapper, this fails before the
                    // task is added.
                    Preconditions.checkNotNull(deque);
                    Runnable runnable = this.task;
                    deque.add(runnable);
                    // A size of one means nothing else is draining the queue, so this call becomes
                    // the drainer. Example: A runs and posts B; B is added (size 2) and returns at
                    // once; when A finishes, A is removed, B is peeked and run, then removed, and
                    // the loop ends on null.
                    if (deque.size() <= 1) {
                        do {
                            runnable.run();
                            deque.removeFirst();
                            runnable = (Runnable) deque.peekFirst();
                        } while (runnable != null);
                    }
                    return;
                }
            default:
                // A new empty deque is installed before the task runs, so mode-3 tasks posted from
                // inside it queue up here instead of recursing.
                TaskQueueHolder.taskQueue.set(new ArrayDeque<>());
                this.task.run();
        }
    }
}
