package unnamed

/** The host that started scanning (the web container): it opens a booking's page. */
interface CheckInCallback {
    fun openBooking(shortname: String, contactPk: Long, uuid: String)
}
