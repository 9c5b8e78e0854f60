/*
 * Passes items from an RxJava upstream to a downstream observer while a predicate holds. At the
 * first item that fails the predicate, it disposes the upstream and completes the downstream,
 * which makes it a take-while. The done flag makes terminal signals one-shot: later items are
 * dropped, and a second error goes to the undeliverable-error handler instead of the downstream.
 * dispose and isDisposed use the upstream stored by onSubscribe, so onSubscribe must run first.
 */
package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

public final class FilterObserver implements RxObserver, Disposable {
    public final RxObserver downstream;
    public final FilterPredicate predicate;
    public Disposable upstream;
    public boolean done;

    public FilterObserver(RxObserver actual, FilterPredicate predicate) {
        this.downstream = actual;
        this.predicate = predicate;
    }

    @Override
    public final void dispose() {
        this.upstream.dispose();
    }

    @Override
    public final boolean isDisposed() {
        return this.upstream.isDisposed();
    }

    @Override
    public final void onComplete() {
        if (this.done) {
            return;
        }
        this.done = true;
        this.downstream.onComplete();
    }

    @Override
    public final void onError(Throwable t) {
        if (this.done) {
            RxErrors.reportUndeliverable(t);
        } else {
            this.done = true;
            this.downstream.onError(t);
        }
    }

    @Override
    public final void onNext(Object value) {
        if (this.done) {
            return;
        }
        boolean b;
        try {
            b = this.predicate.test(value);
        } catch (Throwable throwable) {
            // Fatal throwables are rethrown. Any other throwable disposes the upstream and ends
            // the stream with that error.
            FatalErrors.rethrowIfFatal(throwable);
            this.upstream.dispose();
            this.onError(throwable);
            return;
        }
        // The first rejected item is not forwarded; it ends the sequence with completion.
        if (!b) {
            this.done = true;
            this.upstream.dispose();
            this.downstream.onComplete();
            return;
        } else {
            this.downstream.onNext(value);
            return;
        }
    }

    @Override
    public final void onSubscribe(Disposable d) {
        // validate accepts d only when no upstream is set yet. Otherwise d is disposed and a
        // duplicate-subscription error is reported, and the downstream is not subscribed again.
        if (DisposableHelper.validate(this.upstream, d)) {
            this.upstream = d;
            this.downstream.onSubscribe(this);
        }
    }
}
