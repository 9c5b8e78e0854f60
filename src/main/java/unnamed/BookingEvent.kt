/*
 * A CheckInEvent subtype that carries one Booking as its payload.
 */
package unnamed

import com.cynoza.data.checkin.model.Booking

class BookingEvent(val booking: Booking) : CheckInEvent()
