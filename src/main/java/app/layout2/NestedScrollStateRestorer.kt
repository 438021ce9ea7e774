/*
 * Rebuilds a NestedScrollViewState from a saved list. The first element is the offset and the
 * second is maxOffset, and both must be numbers.
 */
package app.layout2

import kotlinx.coroutines.CoroutineScope

class NestedScrollStateRestorer(val scope: CoroutineScope) : (List<Any?>) -> NestedScrollViewState {
    override fun invoke(list: List<Any?>): NestedScrollViewState {
        // A list shorter than two elements throws here. Any elements after the second are ignored.
        val (offset, maxOffset) = list
        return NestedScrollViewState(
            scope = scope,
            (offset as Number).toFloat(),
            (maxOffset as Number).toFloat()
        )
    }
}
