/*
 * Maps a list index to the transform of that element; out-of-range indexes throw.
 */
package app.community.widgets

class IndexedItemMapper(
    private val items: List<Any?>,
    private val transform: Function1<Any?, Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = transform(items[index])
}
