/*
 * Tracks whether the device has working internet access and publishes it as a StateFlow of
 * Boolean. startListenConnectionChanges registers a callback for networks with the internet
 * capability. Each network that becomes available is probed with a TCP connect on the IO
 * dispatcher, and only networks that pass are added to a shared set. A lost network is removed
 * from that set, and the flag is true while the set is non-empty. Each start needs a matching stop
 * before the next start, because only the latest callback is kept for unregistering.
 */
package com.fenriro.sdk.audiobrowser.data

import android.content.Context
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.Log
import java.io.IOException
import java.net.InetSocketAddress
import javax.net.SocketFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

internal class InternetConnectionManager(
    private val context: Context,
) : ConnectionManager {

    /**
     * If the service cannot be obtained this is null; registration is then skipped and
     * hasConnection stays false.
     */
    private val connectivityManager: ConnectivityManager? =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    /**
     * Starts false, so collectors see no connection until a probe succeeds.
     */
    private val _hasConnection = MutableStateFlow(false)
    override val hasConnection: StateFlow<Boolean>
        get() = _hasConnection

    /**
     * Holds the networks that passed the probe and have not been lost since. Both the callback
     * thread and the probe coroutines change it, so every access synchronizes on the set itself.
     */
    private val validNetworks = HashSet<Network>()

    /**
     * Kept so that stop unregisters the same instance that was registered; it is null while not
     * listening.
     */
    private var networkCallback: NetworkCallback? = null

    override fun startListenConnectionChanges() {
        Log.d(TAG, "startListenConnectionChanges()")

        networkCallback = createNetworkCallback()

        // Only networks that advertise the internet capability are reported to the callback.
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()

        networkCallback?.let {
            connectivityManager?.registerNetworkCallback(request, it)
        }
    }

    override fun stopListenConnectionChanges() {
        Log.d(TAG, "stopListenConnectionChanges()")
        networkCallback?.let {
            connectivityManager?.unregisterNetworkCallback(it)
        }
        // Clearing the reference makes a second stop do nothing.
        networkCallback = null
    }

    private fun createNetworkCallback() = object : NetworkCallback() {

        override fun onAvailable(network: Network) {
            // If the manager or the capabilities are null, the elvis return drops this network
            // without probing it.
            val networkCapabilities = connectivityManager?.getNetworkCapabilities(network)
            val hasNetworkInternetCapability = networkCapabilities?.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_INTERNET,
            ) ?: return

            if (hasNetworkInternetCapability) {
                // The probe can block for up to 1500 ms, so it runs on the IO dispatcher and not
                // on the callback thread; a failed probe leaves the set and the flag unchanged.
                CoroutineScope(Dispatchers.IO).launch {
                    // The network's own socket factory binds the probe to this network rather than
                    // to the default one.
                    DoesNetworkHaveInternet.execute(network.socketFactory).also { hasInternet ->
                        if (hasInternet) {
                            synchronized(validNetworks) {
                                validNetworks.add(network)
                                checkValidNetworks()
                            }
                        }
                    }
                }
            }
        }

        override fun onLost(network: Network) {
            // Removing a network that never passed the probe leaves the set unchanged, but the
            // flag is still recomputed.
            synchronized(validNetworks) {
                validNetworks.remove(network)
                checkValidNetworks()
            }
        }
    }

    /**
     * Callers must hold the validNetworks lock, so the size read matches the latest add or remove.
     * For example, with two valid networks and one lost, the size is 1 and the flag stays true.
     */
    private fun checkValidNetworks() {
        Log.d(
            TAG,
            "checkValidNetworks(); connections = ${validNetworks.size}"
        )
        _hasConnection.value = validNetworks.size > 0
    }

    // Probes real internet access by opening a TCP connection to a public DNS server
    object DoesNetworkHaveInternet {

        /**
         * Returns true only if a TCP connect to port 53 completes within the 1500 ms timeout. A
         * null socket, a refusal or a timeout raises IOException and yields false, and use closes
         * the socket in every case.
         */
        fun execute(socketFactory: SocketFactory): Boolean {
            return try {
                val socket = socketFactory.createSocket()
                if (socket == null) {
                    throw IOException("Socket is null")
                }
                socket.use { it.connect(InetSocketAddress("8.8.8.8", 53), 1500) }
                true
            } catch (e: IOException) {
                Log.e(TAG, "No internet connection", e)
                false
            }
        }
    }

    companion object {
        private const val TAG = "ConnectionManager"
    }
}
