/*
 * Contract for analytics backends. By default, track sends no properties and an empty event id,
 * and treats the user as logged out.
 */
package app.tracking

interface AnalyticsTracker {
    fun isEnabled(): Boolean
    fun setAlias(alias: String)
    fun track(
        eventName: String,
        properties: Map<String, Any>? = null,
        eventId: String = "",
        isLoggedIn: Boolean = false
    )
    fun start()
    fun stop()
    fun flush()
}
