package ui.paging

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable

/** onBottomReached in the form that takes the list state as an argument. */
@Composable
fun onBottomReached(state: LazyListState, buffer: Int = 0, event: () -> Unit) = state.OnBottomReached(buffer, event)
