/*
 * Immutable value pairing an event payload with its data-transport Priority. The constructor
 * rejects null for either field, so equals, hashCode and toString dereference both without checks.
 */
package unnamed;

import com.google.android.datatransport.Priority;

public final class EventData extends ap {
    public final Object payload;
    public final Priority priority;

    public EventData(Object payload, Priority priority) {
        // Payload is checked before priority, so when both are null the message names the payload.
        if (payload == null) {
            throw new NullPointerException("Null payload");
        } else {
            this.payload = payload;
            if (priority == null) {
                throw new NullPointerException("Null priority");
            } else {
                this.priority = priority;
            }
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof ap) {
            EventData other = (EventData) (ap) o;
            return this.payload.equals(other.payload) && this.priority.equals(other.priority);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Uses int arithmetic that wraps on overflow, mixing in the payload hash before the
        // priority hash.
        int hash = (1000003 * 1000003 ^ this.payload.hashCode()) * 1000003;
        return this.priority.hashCode() ^ hash;
    }

    @Override
    public final String toString() {
        // The code part of the text is printed as null in every case.
        return "Event{code=null, payload=" + this.payload + ", priority=" + this.priority + "}";
    }
}
