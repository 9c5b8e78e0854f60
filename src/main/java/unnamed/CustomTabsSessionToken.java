/*
 * Identifies a custom-tabs session by a binder-backed session, a PendingIntent callback, or both.
 * Equality and hashing prefer the callback: two tokens match when both carry equal callbacks, or
 * when neither has one and their sessions share the same IBinder.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.IInterface;

public final class CustomTabsSessionToken {
    public final PendingIntent callback;
    public final SessionCallbackBinder session;

    public CustomTabsSessionToken(SessionCallbackBinder session, PendingIntent callback) {
        // At least one identifier is required, so equals and hashCode can always reach a callback
        // or a session.
        if (session == null && callback == null) {
            throw new IllegalStateException(
                    "CustomTabsSessionToken must have either a session id or a callback (or both).");
        }
        this.session = session;
        this.callback = callback;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof CustomTabsSessionToken)) {
            return false;
        }
        PendingIntent callback =
                ((CustomTabsSessionToken) o).callback;
        // A token with a callback never equals one without, even if their sessions share a binder.
        if ((this.callback == null) != (callback == null)) {
            return false;
        }
        // When a callback exists, it alone decides equality and the sessions are ignored.
        if (this.callback != null) {
            return this.callback.equals(callback);
        }
        IInterface session = this.session;
        // The constructor rules out a null session here, but the other token's session is checked
        // separately below.
        if (session == null) {
            throw new IllegalStateException("CustomTabSessionToken must have valid binder or pending session");
        }
        IBinder binder = session.asBinder();
        IInterface otherSession = ((CustomTabsSessionToken) o).session;
        if (otherSession == null) {
            throw new IllegalStateException("CustomTabSessionToken must have valid binder or pending session");
        }
        // Sessions are compared by their underlying IBinder, not by object identity, so two
        // wrappers around the same binder count as equal.
        return binder.equals(otherSession.asBinder());
    }

    @Override
    public final int hashCode() {
        // Hashing follows the same order as equals, callback first and binder second, so tokens
        // that are equal get equal hashes.
        PendingIntent callback = this.callback;
        if (callback != null) {
            return callback.hashCode();
        }
        IInterface session = this.session;
        if (session == null) {
            throw new IllegalStateException("CustomTabSessionToken must have valid binder or pending session");
        }
        return session.asBinder().hashCode();
    }
}
