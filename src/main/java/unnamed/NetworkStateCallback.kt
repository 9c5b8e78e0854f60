/*
 * Reacts to connectivity changes for the target that its kind expects. For kind 1, onAvailable
 * marks the analytics connection as up and starts a booking sync, and onLost marks it down. For
 * kind 2, onCapabilitiesChanged sends internet reachability to a BooleanSubject. onLost sends
 * false for every kind but 1. Other cases defer to the base callback.
 */
package unnamed

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

import com.cynoza.FHApplication
import com.cynoza.data.checkin.BookingSyncService
import org.koin.android.ext.android.getKoin

/**
 * The expected type of target depends on kind: kind 1 needs FHApplication, and kind 2 needs
 * BooleanSubject (kind 0, the scanning host's, is CheckInNetworkCallback).
 */
class NetworkStateCallback(val target: Any, val kind: Int) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        when (kind) {
            1 -> {
                (target as FHApplication).getKoin()
                    .get<AnalyticsTracker2>()
                    .setConnectionState(true)
                // target is already smart-cast to FHApplication by the cast above.
                target.getKoin()
                    .get<BookingSyncService>()
                    .sync()
            }

            else -> super.onAvailable(network)
        }
    }

    override fun onLost(network: Network) {
        when (kind) {
            1 -> {
                (target as FHApplication).getKoin()
                    .get<AnalyticsTracker2>()
                    .setConnectionState(false)
            }

            else -> (target as BooleanSubject).onNext(false)
        }
    }

    override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
        when (kind) {
            2 -> {
                // Both capabilities are required, so INTERNET without VALIDATED emits false.
                val canConnectToInternet = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                        capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                (target as BooleanSubject).onNext(canConnectToInternet)
            }

            else -> super.onCapabilitiesChanged(network, capabilities)
        }
    }
}
