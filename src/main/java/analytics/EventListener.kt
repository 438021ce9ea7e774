package analytics

/**
 * A listener told of media and timed events (FlowInvoker and LayoutConstants run it on each listener).
 */
interface EventListener {
    fun onMediaEvent()
    fun onTimedEvent()

    /** When and where an event happened. */
    class EventInfo
}
