/*
 * Older contract that exposes statuses as a MutableMap, with legacy-named remove and set methods.
 */
package connections

interface LegacyConnectionStatusCache {
    val connectionStatus: MutableMap<String, String>
    fun removeLegacyConnectionStatus(key: String)
    fun setLegacyConnectionStatus(connectionStatus:  Map<String, String>)
}
