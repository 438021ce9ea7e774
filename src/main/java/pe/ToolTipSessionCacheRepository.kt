/*
 * Serves the tool-tip session cache by forwarding every call unchanged to the injected data
 * source. Storage rules, such as copying on set and removing one entry at a time, come from that
 * source.
 */
package pe

import javax.inject.Inject

class ToolTipSessionCacheRepository @Inject constructor(
    private val toolTipSessionCacheDataSource: ToolTipSessionCacheDataSource,
) : ToolTipSessionCache {
    
    override fun setSessions(toolTipSessions: List<String>) {
        toolTipSessionCacheDataSource.setSessions(toolTipSessions)
    }
    
    override fun getSessions(): List<String> = toolTipSessionCacheDataSource.getSessions()
    
    override fun removeSession(session: String?) {
        toolTipSessionCacheDataSource.removeSession(session)
    }
}
