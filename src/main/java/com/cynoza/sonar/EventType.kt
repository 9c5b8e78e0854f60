package com.cynoza.sonar

/**
 * The kind of record a realtime event names, from the "type" part of its "type.id" identifier.
 */
enum class EventType {
    NULL,
    AVAILABILITY,
    BOOKING
}
