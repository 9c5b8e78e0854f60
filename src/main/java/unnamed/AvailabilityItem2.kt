/*
 * A check-in event that carries one Availability value.
 */
package unnamed

import com.cynoza.data.checkin.model.Availability

class AvailabilityItem2(val availability: Availability) : CheckInEvent()
