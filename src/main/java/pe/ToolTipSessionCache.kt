/*
 * Contract for storing, reading and removing tool-tip session strings.
 */
package pe

interface ToolTipSessionCache {
    fun setSessions(toolTipSessions: List<String>)
    fun getSessions(): List<String>
    fun removeSession(session: String?)
}
