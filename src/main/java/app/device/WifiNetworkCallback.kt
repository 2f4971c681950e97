/*
 * Keeps a shared holder set to the Wi‑Fi details each time a network's capabilities change.
 * FLAG_INCLUDE_LOCATION_INFO asks the system to include location-sensitive fields such as the
 * SSID.
 */
package app.device

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.wifi.WifiInfo
import java.util.concurrent.atomic.AtomicReference

class WifiNetworkCallback(private val wifiInfoHolder: AtomicReference<WifiInfo?>) : ConnectivityManager.NetworkCallback(
    FLAG_INCLUDE_LOCATION_INFO
) {
    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities)
        // Other transport types never overwrite the holder, while null transport info clears it.
        if (networkCapabilities.transportInfo is WifiInfo || networkCapabilities.transportInfo == null) {
            wifiInfoHolder.set(networkCapabilities.transportInfo as WifiInfo?)
        }
    }
}
