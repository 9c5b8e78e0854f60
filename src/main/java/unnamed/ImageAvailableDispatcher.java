/*
 * Forwards ImageReader availability events to an executor as long as the owning CaptureSession is
 * open. The owner's lock and closed flag decide whether a dispatch happens, and the work itself
 * runs later on the executor as an ActionRunnable.
 */
package unnamed;

import android.media.ImageReader;

import java.util.concurrent.Executor;

public final class ImageAvailableDispatcher implements ImageReader.OnImageAvailableListener {
    public final Executor executor;
    public final CaptureSession owner;
    public final ImageCallbackRef task;

    public ImageAvailableDispatcher(CaptureSession owner, Executor executor, ImageCallbackRef task) {
        this.owner = owner;
        this.executor = executor;
        this.task = task;
    }

    @Override
    public final void onImageAvailable(ImageReader reader) {
        CaptureSession imageRef = this.owner;
        Executor executor = this.executor;
        ImageCallbackRef imageCallbackRef = this.task;
        // The closed check and the execute call sit under the owner's lock, so a close that takes
        // the same lock cannot slip in between them.
        synchronized (imageRef.lock) {
            if (!imageRef.closed) {
                // The reader argument is not passed on; the runnable works only from the owner and
                // the stored callback reference.
                executor.execute(new ActionRunnable(0, imageRef, imageCallbackRef));
            }
            return;
        }
    }
}
