/*
 * Keeps the statuses in memory in a mutable map.
 */
package connections

import javax.inject.Inject

class ConnectionStatusCacheImpl @Inject constructor() : ConnectionStatusCache {
    /**
     * The interface exposes it as a read-only Map, but code holding this class sees the mutable
     * map.
     */
    override var connectionStatus = mutableMapOf<String,String>()
        private set
    override fun removeConnectionStatus(key: String) {
        connectionStatus.remove(key)
    }

    override fun setConnectionStatus(connectionStatus: Map<String, String>) {
        // Copies the input, so later changes to the caller's map do not reach the cache.
        this.connectionStatus = connectionStatus.toMutableMap()
    }
}
