/*
 * Hands its source to the base class and forwards getState, flag included, straight to that same
 * source.
 */
package unnamed;

public final class DelegatingWrapper extends DelegateBase {
    public final DelegateSource delegate;

    public DelegatingWrapper(DelegateSource delegate) {
        super(delegate);
        this.delegate = delegate;
    }

    @Override
    public final ListenableFutureSource getState(boolean flag) {
        return this.delegate.getState(flag);
    }
}
