package app.inappnotification.handlers

// Applies the wrapped function to the list element at the given index.
class NotificationKeyLambda(
    private val notifications: List<Any?>,
    private val keyFunction: (Any?) -> Any?
) : Function1<Int, Any?> {
    /**
     * The index must lie within the captured list, or the lookup throws before the key function
     * runs.
     */
    override fun invoke(p1: Int): Any? {
        return keyFunction(notifications[p1])
    }
}
