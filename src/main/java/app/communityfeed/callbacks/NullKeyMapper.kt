package app.communityfeed.callbacks

/**
 * Maps items to null keys.
 */
internal object NullKeyMapper : (Any?) -> Any? {
    /**
     * Every item maps to null, so all items share one value.
     */
    override fun invoke(item: Any?): Any? = null
}
