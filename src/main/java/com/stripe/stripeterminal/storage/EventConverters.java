/*
 * Converts between Event and its stored EventEntity form, mapping null to null in both directions.
 */
package com.stripe.stripeterminal.storage;

import com.stripe.stripeterminal.log.Event;

public final class EventConverters {
    public final EventEntity eventToEntity(Event event) {
        if (event != null) {
            return event.toEntity();
        }
        return null;
    }

    public final Event fromEntity(EventEntity eventEntity) {
        if (eventEntity != null) {
            // Rebuilds the event from only the entity's event, scope, domain and start time.
            return Event.Companion.create$terminalsdk_release(eventEntity.getEvent(), eventEntity.getScope(), eventEntity.getDomain(), eventEntity.getStartTimeMs());
        }
        return null;
    }
}
