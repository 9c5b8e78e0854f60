/*
 * Runs one of six fixed actions on target, chosen by kind, after casting target to the type that
 * action needs: post an event, deactivate a capture session, cancel reader discovery, clear a
 * loading flag, unlock a registration lock, or unregister a network callback.
 */
package unnamed

import com.cynoza.cardreader.discovery.viewmodel.CardReaderDiscoveryViewModel
import com.cynoza.checkin.viewmodel.CheckInViewModel
import com.cynoza.service.NotificationConnectionManager

class TaskRunnable2(val target: Any?, val kind: Int) : Job2 {

    public override fun run() {
        when (kind) {
            0 -> {
                // If target is null or of the wrong type, the cast throws before anything runs,
                // and the same holds in every branch.
                val userViewModel: UserViewModel = target as UserViewModel
                userViewModel.eventChannel.post(UserEvent())
            }

            1 -> {
                val captureSession: CaptureSession = target as CaptureSession
                captureSession.isActive = false
            }

            2 -> {
                val cardReaderDiscoveryViewModel: CardReaderDiscoveryViewModel =
                    target as CardReaderDiscoveryViewModel
                cardReaderDiscoveryViewModel.terminalService3.currentDiscovery().cancel()
            }

            3 -> {
                val checkInViewModel: CheckInViewModel = target as CheckInViewModel
                checkInViewModel.loading.post(false)
            }

            4 -> {
                val notificationConnectionManager: NotificationConnectionManager =
                    target as NotificationConnectionManager
                notificationConnectionManager.registrationLock.unlock()
            }

            else -> {
                // Any kind other than 0 to 4, including negative values, lands here.
                val networkMonitor: NetworkMonitor = target as NetworkMonitor
                networkMonitor.connectivityManager
                    .unregisterNetworkCallback(networkMonitor.connectivityManagerCallback)
                // The flag is cleared only after the unregister call returns, so if that call
                // throws, isRegistered stays true.
                networkMonitor.isRegistered = false
            }
        }
    }
}
