/*
 * Saves a NestedScrollViewState as the list [offset, maxOffset], the same order
 * NestedScrollStateRestorer reads it back.
 */
package app.layout2

import androidx.compose.runtime.saveable.SaverScope

object NestedScrollStateSaver : (SaverScope, NestedScrollViewState) -> List<Float> {
    override fun invoke(scope: SaverScope, value: NestedScrollViewState): List<Float> {
        return listOf(
            value.offset,
            value.maxOffset.value
        )
    }
}
