package ui.paging

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.paging.PagingSource
import timber.log.Timber

@Composable
fun LazyListState.OnBottomReached(buffer: Int = 0, onLoadMore: () -> Unit) {
    require(buffer >= 0) { "buffer cannot be negative, but was $buffer" }

    // Remember a flag that tracks whether the bottom is reached
    val reachedBottom = remember {
        // remember has no keys, so the buffer from the first composition stays in effect.
        derivedStateOf {
            val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull()
            // No visible item (an empty list) counts as the bottom. With 20 items and buffer 3,
            // this is true once index 16 is visible.
            lastVisibleItem == null || lastVisibleItem.index >= layoutInfo.totalItemsCount - 1 - buffer
        }
    }

    // Trigger load more when bottom is reached
    LaunchedEffect(reachedBottom) {
        // snapshotFlow skips repeated values, so onLoadMore runs on each false-to-true change, not
        // on every frame spent at the bottom.
        snapshotFlow { reachedBottom.value }
            .collect { if (it) onLoadMore() }
    }
}

@Composable
fun LazyGridState.OnBottomReached(buffer: Int = 0, onLoadMore: () -> Unit) {
    require(buffer >= 0) { "buffer cannot be negative, but was $buffer" }

    // Remember a flag that tracks whether the bottom is reached
    val reachedBottom = remember {
        derivedStateOf {
            val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull()
            // Grid indices count items, not rows, so buffer is measured in items.
            lastVisibleItem == null || lastVisibleItem.index >= layoutInfo.totalItemsCount - 1 - buffer
        }
    }

    // Trigger load more when bottom is reached
    LaunchedEffect(reachedBottom) {
        snapshotFlow { reachedBottom.value }
            .collect { if (it) onLoadMore() }
    }
}

/**
 * prevKey is always null, so paging only moves forward.
 */
fun <T : Any> createPageResult(
    currentCursor: String?,
    nextCursor: String,
    data: List<T>
): PagingSource.LoadResult.Page<String, T> {
    // Stop if data is empty
    if (data.isEmpty()) return PagingSource.LoadResult.Page(data = emptyList(), prevKey = null, nextKey = null)

    // Prevent infinite scroll due to duplicate cursor
    if (!currentCursor.isNullOrEmpty() && currentCursor == nextCursor) {
        Timber.e("Current cursor and next are both . Pager can not continue with that. Stopping")
        // The current page's data is dropped here as well.
        return PagingSource.LoadResult.Page(data = emptyList(), prevKey = null, nextKey = null)
    }

    // An empty nextCursor marks the last page.
    val nextKey = nextCursor.takeIf { it.isNotEmpty() }

    return PagingSource.LoadResult.Page(
        data = data,
        prevKey = null,
        nextKey = nextKey
    )
}
