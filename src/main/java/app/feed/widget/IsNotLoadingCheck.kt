/*
 * Reports true only when the list has no scroll in progress.
 */
package app.feed.widget

import androidx.compose.foundation.lazy.LazyListState

class IsNotLoadingCheck(val state: LazyListState) : () -> Boolean {
 override fun invoke(): Boolean = !state.isScrollInProgress
}
