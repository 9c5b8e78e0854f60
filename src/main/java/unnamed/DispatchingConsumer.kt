/*
 * Routes a delivered value by kind, either to a static repository handler together with the
 * callback or straight into the callback. The when is an expression, so accept returns whatever
 * the chosen branch returns.
 */
package unnamed

import com.cynoza.data.checkin.BookingDownloadManagerImpl
import com.cynoza.data.checkin.CheckInRepository
import com.cynoza.data.user.UserRepository

class DispatchingConsumer(
    val callback: (Any?) -> Unit,
    val kind: Int,
) : ValueConsumer {
    override fun accept(value: Any?) =
        when (kind) {
            3 -> BookingDownloadManagerImpl.acceptLoginStatus(callback, value)
            4 -> BookingDownloadManagerImpl.acceptBookingsResult(callback, value)
            5 -> BookingDownloadManagerImpl.acceptBookingsError(callback, value)
            6 -> CheckInRepository.dispatchFetchAvailabilitiesResult(callback, value)
            25 -> UserRepository.acceptLogout(callback, value)
            26 -> UserRepository.acceptUserDetails(callback, value)
            27 -> UserRepository.acceptReRegisterUnregister(callback, value)
            // For example, kind 12 passes the value through unchanged. Kind 28 or a negative kind
            // falls to the else branch below, because kinds 3–6 and 25–27 have already matched.
            0, 1, 2, in 7..24 -> callback(value)
            else -> UserRepository.acceptReRegisterTokenResult(callback, value)
        }
}
