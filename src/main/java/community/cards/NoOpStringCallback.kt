package community.cards

/**
 * The `NoOpStringCallback` object provides a no-operation implementation of the `(String) -> Unit` callback.
 *
 * This callback can be used as a placeholder when a callback function is required but no action needs to be performed.
 *  It takes a `String` argument and does nothing when invoked.
 */
object NoOpStringCallback : (String) -> Unit {
    /**
     * Ignores its argument. Being an object, every default use shares one instance.
     */
    override fun invoke(it: String) {

    }
}
