package app.communityfeed.callbacks

/**
 * Provides null key for items.
 */
internal object NullItemKeyProvider : (Any?) -> Any? {
    /**
     * Every item yields null, so no item gets a distinct value.
     */
    override fun invoke(item: Any?): Any? = null
}
