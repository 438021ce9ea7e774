package app.ui.scroll

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.Velocity

/**
 * Nested scrolling of the lazy list with [state]: when not [enabled], the scroll and fling that the
 * list leaves over at its ends stop with it and do not reach the containers around it.
 */
fun Modifier.lazyListNestedScroll(enabled: Boolean, state: LazyListState): Modifier =
    if (enabled) this else nestedScroll(KeepLeftoverScroll)

private object KeepLeftoverScroll : NestedScrollConnection {
    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset = available

    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity = available
}
