/*
 * Shows user cards in a lazy column fed by up to two paging sources, each given as a StateFlow of
 * ScreenOutcome plus a StateFlow cursor. All four flows are collected as Compose state, so any
 * emission recomposes the dialog, the placeholder, the load-more check and the success effect. In
 * each of these checks either source can trigger the UI. A failure alert prefers the primary
 * source's message. The bottom placeholder shows when either source is Empty.
 */
package app.userlisting.sheets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.accessory.UserListCard
import app.ui.animation.LazyLoadingAnimation
import app.ui.effect.LifeCycleEffect
import app.webdialog.AlertDialog
import com.zalroria.coto.presentation.general.models.State
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import result.ScreenOutcome
import ui.paging.onBottomReached

@Composable
fun LazyPagingList(
    lazyItems: List<State>,
    pagingState: StateFlow<ScreenOutcome>,
    pageCursor: StateFlow<String>,
    modifier: Modifier = Modifier,
    secondaryPagingState: StateFlow<ScreenOutcome> = MutableStateFlow(ScreenOutcome.Idle),
    secondaryPageCursor: StateFlow<String> = MutableStateFlow(""),
    onLoadMore: () -> Unit = {},
    onRetry: () -> Unit = {}
) {
    val pagingStateValue by pagingState.collectAsState()
    val pageCursorValue by pageCursor.collectAsState()
    val secondaryStateValue by secondaryPagingState.collectAsState()
    val secondaryCursorValue by secondaryPageCursor.collectAsState()

    // Remembered so scroll position survives recomposition; the same state is the receiver for
    // onBottomReached below.
    val listState = rememberLazyListState()

    Box(modifier = modifier) {
        // Show the error of the primary source first, otherwise the one of the secondary source
        if (pagingStateValue is ScreenOutcome.Failure || secondaryStateValue is ScreenOutcome.Failure) {
            AlertDialog(
                title = "",
                message = when (pagingStateValue is ScreenOutcome.Failure) {
                    // This branch runs only when the primary is Failure, and the else branch only
                    // when the secondary alone failed, so each cast matches. A null
                    // localizedMessage becomes an empty message.
                    true -> (pagingStateValue as ScreenOutcome.Failure).throwable.localizedMessage ?: ""
                    else -> (secondaryStateValue as ScreenOutcome.Failure).throwable.localizedMessage ?: ""
                },
                confirmAction = { onRetry() }
            )
        }

        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            contentPadding = PaddingValues(top = 24.dp, bottom = 24.dp),
            state = listState
        ) {
            itemsIndexed(
                items = lazyItems,
                contentType = { _, _ -> null }
            ) { _, item ->
                UserListCard(item)
            }

            // Loading placeholder at the bottom of the list
            when (pagingStateValue is ScreenOutcome.Empty || secondaryStateValue is ScreenOutcome.Empty) {
                true -> item {
                    LazyLoadingAnimation(
                        modifier = Modifier.fillMaxWidth(),
                        height = 80
                    )
                }
                else -> {}
            }
        }

        // Request the next page only for a source that still has a cursor
        listState.onBottomReached {
            // For example, with the primary Loading and cursor "abc", onLoadMore runs. With the
            // primary Loading, cursor "" and the secondary at its Idle default, nothing is
            // requested.
            when ((pagingStateValue is ScreenOutcome.Loading && pageCursorValue.isNotEmpty()) ||
                    (secondaryStateValue is ScreenOutcome.Loading && secondaryCursorValue.isNotEmpty())) {
                true -> onLoadMore()
                else -> {}
            }
        }

        // Handle success state
        if (pagingStateValue is ScreenOutcome.Success || secondaryStateValue is ScreenOutcome.Success) {
            // Composed while either source is Success and removed from composition once neither
            // is.
            LifeCycleEffect()
        }
    }
}
