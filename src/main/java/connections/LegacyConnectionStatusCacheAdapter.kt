/*
 * Serves the legacy interface by passing every call on to a ConnectionStatusCache.
 */
package connections

import javax.inject.Inject

class LegacyConnectionStatusCacheAdapter @Inject constructor(private val connectionsForYouCacheDataSource: ConnectionStatusCache) :
    LegacyConnectionStatusCache,Any() {
    /**
     * Each read returns a fresh copy, so writes to the returned map never reach the underlying
     * cache; use the remove and set methods instead.
     */
    override val connectionStatus: MutableMap<String, String>
        get() = connectionsForYouCacheDataSource.connectionStatus.toMutableMap()


    override fun removeLegacyConnectionStatus(key: String) {
        connectionsForYouCacheDataSource.removeConnectionStatus(key)
    }

    override fun setLegacyConnectionStatus(connectionStatus: Map<String, String>) {
        connectionsForYouCacheDataSource.setConnectionStatus(connectionStatus)
    }
}
