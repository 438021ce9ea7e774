package events

/**
 * A listener of a session's steps: its start, an error or timeout, and its end.
 */
interface Step {
    fun onStart()
    fun onErrorOrTimeout()
    fun onDestroy()

    /** When and where a step happened. */
    class EventInfo
}
