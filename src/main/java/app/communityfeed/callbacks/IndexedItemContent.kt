/*
 * Turns a list position into a key by passing the item there through keyMapper; with NullKeyMapper
 * every position yields null.
 */
package app.communityfeed.callbacks

/**
 * Content provider for indexed items.
 */
internal class IndexedItemContent(
    private val items: List<Any?>,
    private val keyMapper: (Any?) -> Any?,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val rawItem = items[index]
        return keyMapper(rawItem)
    }
}
