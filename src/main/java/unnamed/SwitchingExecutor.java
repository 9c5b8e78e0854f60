/*
 * Runs tasks on one of two backends picked by kind: a Handler on the main looper, so tasks run on
 * the UI thread, or a fixed pool of two threads named through ThreadFactoryNamer. The constructor
 * creates the backend, and execute casts it back to the type its kind expects.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SwitchingExecutor implements Executor {
    public static volatile SwitchingExecutor instance;
    public final int kind;
    public final Object executor;

    public SwitchingExecutor(int kind) {
        this.kind = kind;
        switch(kind) {
            case 1:
                this.executor = new Handler(Looper.getMainLooper());
                break;
            case 2:
                // At most two tasks run at once; further tasks wait in the pool's queue.
                this.executor = Executors.newFixedThreadPool(2, new ThreadFactoryNamer(3));
                break;
            default:
                // Every kind other than 1 or 2, including 0, gets a main-looper Handler.
                this.executor = new Handler(Looper.getMainLooper());
        }

    }

    @Override
    public final void execute(Runnable runnable) {
        Handler handler;
        switch(this.kind) {
            case 0:
                handler = (Handler)this.executor;
                // post only queues the runnable; it runs later on the main thread, never inline
                // inside execute.
                handler.post(runnable);
                break;
            case 1:
                handler = (Handler)this.executor;
                handler.post(runnable);
                break;
            default:
                ExecutorService service = (ExecutorService)this.executor;
                service.execute(runnable);
        }

    }
}
