package listeners

/**
 * An action run on each listener of a set, the listener passed in.
 */
fun interface ActionListener {
    fun invoke(handler: Any?)
}
