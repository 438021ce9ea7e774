/*
 * Draws a paged list of State rows driven by two flows: the paging outcome and the cursor for the
 * next page. The outcome picks the extra UI: a retry dialog on Failure, a loading row under the
 * items on Empty2, and a centred animation on Success while the list is empty. Reaching the bottom
 * calls the caller's loadMore only under the guard below.
 */
package app.community.ui3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import result.ScreenOutcome
import com.zalroria.coto.presentation.general.models.State
import app.webdialog.AlertDialog
import kotlinx.coroutines.flow.StateFlow
import app.ui.animation.LoadingAnimation
import ui.paging.OnBottomReached
import androidx.navigation.compose.dialog

object PagedListScreen {
    @Composable
    fun PagedListContent(
        items: List<State>,
        pagingStateFlow: StateFlow<ScreenOutcome>,
        pageCursor: StateFlow<String>,
        retry: () -> Unit,
        loadMore: () -> Unit,
        modifier: Modifier = Modifier
    ) {
        // Delegated reads fetch the current value on each access, so the load-more lambda sees the
        // outcome and cursor as they are when it runs.
        val screenOutcome by pagingStateFlow.collectAsState()
        val cursor by pageCursor.collectAsState()
        // Remembered across recompositions and shared by the LazyColumn and OnBottomReached, so
        // both track the same scroll position.
        val listState = rememberLazyListState()

        // The spacer is emitted beside the Box, not inside it, so where it lands depends on the
        // caller's layout.
        Spacer(modifier = Modifier.height(6.dp))

        Box(modifier = modifier) {
            (screenOutcome as? ScreenOutcome.Failure)?.let { outcome ->
                val message = outcome.throwable.localizedMessage.orEmpty()

                // The message is empty when the throwable has no localized message; confirming
                // calls retry.
                AlertDialog(
                    title = "",
                    message = message,
                    confirmAction = retry::invoke,
                )
            }

            LazyColumn(
                modifier = Modifier
                    .fillMaxSize(),
                state = listState,
                verticalArrangement = Arrangement.spacedBy(
                    space = 8.dp
                )
            ) {
                // A null key keys rows by position, and every row gets the null content type; each
                // row is a JoinedCardItem built over the whole list and called with its index.
                items(
                    count = items.size,
                    key = null,
                    contentType = ListIndexLookup(items)
                ) { index ->
                    JoinedCardItem(items)(index)
                }

                // The loading row is added after the last item only while a later page loads
                // (Empty2).
                if (screenOutcome == ScreenOutcome.Empty2) {
                    item(content = PagingPlaceholderComposables.placeholderItemLambda)
                }
            }

            // Requests the next page when the end of the list is reached while idle (Loading: the
            // last page is in) and a cursor is available.
            listState.OnBottomReached(
                onLoadMore = {
                    if (screenOutcome == ScreenOutcome.Loading && cursor.isNotEmpty()) {
                        loadMore()
                    }
                }
            )

            // Success (the first page on its way) with no items shows the centred loading animation
            // rather than an empty list.
            if (screenOutcome == ScreenOutcome.Success && items.isEmpty()) {
                LoadingAnimation(
                    Modifier.align(
                        alignment = Alignment.Center
                    )
                )
            }
        }
    }
}
