/*
 * Returns the current Wi‑Fi SSID without quotation marks, or null. Above API level R it registers
 * a WifiNetworkCallback, polls the shared holder it fills, then unregisters. Older levels read
 * WifiManager.connectionInfo directly, but only while Wi‑Fi is enabled.
 */
package app.device

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import app.text.removeQuotationMarks
import java.util.concurrent.atomic.AtomicReference

@SuppressLint("WifiManagerPotentialLeak")
class WifiSsidReader(private val context: Context, private val wifiManager: WifiManager) {

    @TargetApi(Build.VERSION_CODES.S)
    fun read(): String? {
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            val wifiInfoHolder = AtomicReference<WifiInfo?>()
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            val request = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build()

            val networkCallback = WifiNetworkCallback(wifiInfoHolder)
            connectivityManager.registerNetworkCallback(request, networkCallback)
            // The loop runs while the count is above -1, so starting from 3 it sleeps at most four
            // times (3, 2, 1, 0). That blocks the calling thread for up to about four seconds.
            var retryCount = 3
            try {
                while (retryCount > -1 && wifiInfoHolder.get() == null) {
                    Thread.sleep(1_000)
                    retryCount--
                }
            } finally {
                // Runs in finally so the callback is unregistered even if the sleep is
                // interrupted.
                connectivityManager.unregisterNetworkCallback(networkCallback)
            }
            val wifiInfo = wifiInfoHolder.get()
            // Null when no WifiInfo arrived in time or its ssid is null.
            wifiInfo?.ssid?.run {
                removeQuotationMarks()
            }
        } else {
            if (wifiManager.isWifiEnabled) {
                val wifiInfo = wifiManager.connectionInfo
                wifiInfo.ssid.removeQuotationMarks()
            } else {
                null
            }
        }
    }
}
