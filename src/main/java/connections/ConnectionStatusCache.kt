/*
 * Contract for a string-keyed map of connection statuses that can be replaced whole or trimmed by
 * key.
 */
package connections

interface ConnectionStatusCache {
    val connectionStatus: Map<String, String>
    fun removeConnectionStatus(key: String)
    fun setConnectionStatus(connectionStatus: Map<String, String>)
}
