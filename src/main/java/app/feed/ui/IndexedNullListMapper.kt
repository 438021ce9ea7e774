/*
 * Like IndexedListMapper, but the selector may return null, typed Any?.
 */
package app.feed.ui

class IndexedNullListMapper<T>(private val list: List<T>, private val selector : (T) -> Any?) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = selector(list[index])
}
