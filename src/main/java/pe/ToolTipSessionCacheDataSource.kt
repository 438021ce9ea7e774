/*
 * Data-source contract with the same three session operations as the cache.
 */
package pe

interface ToolTipSessionCacheDataSource {
    fun setSessions(toolTipSessions: List<String>)
    fun getSessions(): List<String>
    fun removeSession(session: String?)
}
