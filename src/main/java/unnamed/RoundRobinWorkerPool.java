/*
 * Creates a fixed number of workers from one thread factory and hands them out in rotation.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class RoundRobinWorkerPool {
    public long counter;
    public final int size;
    public final ComputationWorker[] workers;

    public RoundRobinWorkerPool(ThreadFactory factory, int size) {
        this.size = size;
        this.workers = new ComputationWorker[size];
        for (int i = 0; i < size; i++) {
            this.workers[i] = new ComputationWorker(factory);
        }
    }

    public final ComputationWorker next() {
        int i = this.size;
        if (i == 0) {
            // An empty pool returns a fixed fallback instance instead of indexing an empty array.
            return io.reactivex.internal.schedulers.a.g;
        }
        // Example: with size 3, successive calls return workers 0, 1, 2, 0, because the counter is
        // taken modulo the size.
        return this.workers[(int) (this.counter++ % ((long) i))];
    }
}
