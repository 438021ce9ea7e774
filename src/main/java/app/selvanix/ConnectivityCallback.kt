/*
 * Feeds a coroutine producer with Boolean reachability values for a server. When a network becomes
 * available or its capabilities change, the reachability check is rerun with the stored timeout
 * and URL and its result is sent. When a network is lost, false is sent without any check.
 */
package app.selvanix

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import app.general.extensions.ContextExtensions
import kotlinx.coroutines.channels.ProducerScope

class ConnectivityCallback(
    private val statusFlow: ProducerScope<Boolean>,
    private val appContext: Context,
    private val serverUrl: String,
    private val timeout: Int
) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        val isReachable = with(ContextExtensions) { appContext.isServerReachable(timeout, serverUrl) }
        // trySend never suspends, so the callback thread is not held up; if the channel is full or
        // closed, the value is dropped.
        statusFlow.trySend(isReachable)
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities)
        val isReachable = with(ContextExtensions) { appContext.isServerReachable(timeout, serverUrl) }
        statusFlow.trySend(isReachable)
    }

    override fun onLost(network: Network) {
        statusFlow.trySend(false)
    }
}
