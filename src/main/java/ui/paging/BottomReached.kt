package ui.paging

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable

/** OnBottomReached under the name most lists call it by. */
@Composable
fun LazyListState.onBottomReached(buffer: Int = 0, onLoadMore: () -> Unit) = OnBottomReached(buffer, onLoadMore)
