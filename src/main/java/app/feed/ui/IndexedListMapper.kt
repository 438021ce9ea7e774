/*
 * Maps an index to selector applied to that list element; bad indexes throw.
 */
package app.feed.ui

class IndexedListMapper<T, R>(private val list: List<T>, private val selector : (T) -> R) : (Int) -> R {
    override fun invoke(index: Int): R = selector(list[index])
}
