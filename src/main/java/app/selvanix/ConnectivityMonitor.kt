/*
 * Reports network status as a cold Flow<Boolean>. Each collection registers its own
 * ConnectivityCallback with the system ConnectivityManager, handing it the flow's producer scope,
 * serverUrl and timeoutMillis. On API 24 and up it follows the default network; below that it
 * listens on a request for internet-capable cellular, Wi-Fi or VPN networks. The values emitted
 * come from ConnectivityCallback.
 */
package app.selvanix

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET
import android.net.NetworkCapabilities.TRANSPORT_CELLULAR
import android.net.NetworkCapabilities.TRANSPORT_VPN
import android.net.NetworkCapabilities.TRANSPORT_WIFI
import android.net.NetworkRequest
import android.os.Build
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

class ConnectivityMonitor(context: Context) {
    val serverUrl: String = "https://www.google.com/"
    val timeoutMillis: Int = 10000
    val connectivityManager: ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val networkStatus: Flow<Boolean> = channelFlow {
        val serverUrl = serverUrl
        val timeout = timeoutMillis
        val networkCallback = ConnectivityCallback(this, context, serverUrl, timeout)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val cm = connectivityManager
            cm.registerDefaultNetworkCallback(networkCallback)
        } else {
            // No default-network callback before API 24, so listen on a matching request instead
            val cm = connectivityManager
            val req = NetworkRequest.Builder()
                .addCapability(NET_CAPABILITY_INTERNET)
                .addTransportType(TRANSPORT_CELLULAR)
                .addTransportType(TRANSPORT_WIFI)
                .addTransportType(TRANSPORT_VPN)
                .build()
            cm.registerNetworkCallback(req, networkCallback)
        }

        // awaitClose keeps the flow open until the collector cancels, then unregisters this
        // collection's callback.
        awaitClose {
            val cm = connectivityManager
            cm.unregisterNetworkCallback(networkCallback)
        }
    }
}
