package app.communityfeed.callbacks

/**
 * Content provider for indexed header items.
 */
internal class IndexedHeaderContent(
  private val items: List<Any?>,
  private val keyMapper: (Any?) -> Any?,
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? {
    // An out-of-range index throws, and the mapper may receive a null item.
    val item = items[index]
    return keyMapper(item)
  }
}
