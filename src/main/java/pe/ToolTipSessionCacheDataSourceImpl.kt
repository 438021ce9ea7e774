/*
 * Keeps tool-tip sessions in memory for the life of this instance.
 */
package pe

import javax.inject.Inject

class ToolTipSessionCacheDataSourceImpl @Inject constructor(
) : ToolTipSessionCacheDataSource {
    var sessions: ArrayList<String> = arrayListOf()

    override fun setSessions(toolTipSessions: List<String>) {
        // Copies the input, so later changes to the caller's list do not reach the cache.
        this.sessions = arrayListOf<String>().apply { addAll(toolTipSessions) }
    }

    override fun getSessions(): List<String> = sessions
    
    override fun removeSession(session: String?) {
        // Removes only the first equal entry, and a null session matches nothing.
        sessions.remove(session)
    }
}
