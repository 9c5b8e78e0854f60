/*
 * Attaches a completer to a ListenableFutureSource in one of two ways, chosen by mode, and returns
 * a descriptive label for the resulting future. Mode 0 registers a listener that completes the
 * completer when the source finishes; any other mode hands source and completer to
 * FutureUtils.propagate.
 */
package unnamed;

public final class FuturePropagator implements FutureCompleter {
    public final ListenableFutureSource source;
    public final int mode;

    public FuturePropagator(ListenableFutureSource source, int mode) {
        this.mode = mode;
        this.source = source;
    }

    @Override
    public final Object attachCompleter(androidx.concurrent.futures.b completer) {
        switch (this.mode) {
            case 0:
                // The listener runs on a direct executor, so it fires on whichever thread
                // completes the source.
                MultiTaskRunnable action = new MultiTaskRunnable(completer, 26);
                DirectExecutor executor = AuthCallback.directExecutor();
                this.source.addListener(action, executor);
                // The returned string only labels the future for debugging; it carries no result.
                return "transformVoidFuture [" + this.source + "]";
            default:
                executor = AuthCallback.directExecutor();
                // Passing false along with the label below marks this path as not forwarding
                // cancellation from the completer back to the source.
                FutureUtils.propagate(false, this.source, completer, executor);
                return "nonCancellationPropagating[" + this.source + "]";
        }
    }
}
