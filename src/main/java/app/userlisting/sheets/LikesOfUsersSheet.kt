/*
 * Renders a likes sheet: a header with the count and a connect-all control, a pull-to-refresh
 * paging list, and a loading spinner drawn over the top. Paging, retry and refresh are all
 * forwarded to caller lambdas. The composable keeps no state of its own and reacts only to its
 * parameters, the positiveCount flow and the one-shot event.
 */
package app.userlisting.sheets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.general.extensions.ScreenEvent2
import app.general.extensions.showToast
import app.ui.animation.LoadingAnimation
import app.ui.compositions.PullToRefresh
import com.zalroria.coto.presentation.general.models.State
import feed.commentbar.LikesSectionContent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf
import result.ScreenOutcome
import timber.log.Timber

@Composable
fun LikesOfUsersWidget(
    onConnectAllClick: () -> Unit,
    lazyItems: List<State>,
    pagingState: StateFlow<ScreenOutcome>,
    pageCursor: StateFlow<String>,
    count: Int,
    isLoading: Boolean,
    modifier: Modifier = Modifier,
    onLoadNextPage: () -> Unit = {},
    onRetry: () -> Unit = {},
    onRefresh: () -> Unit = {},
    positiveCount: Flow<Long> = flowOf(0L),
    showConnectButton: Boolean = true,
    event: ScreenEvent2 = ScreenEvent2.NoEvent,
    onToastShown: () -> Unit = {}
) {
    val context = LocalContext.current

    // Observe positiveCount changes and trigger refresh
    LaunchedEffect(positiveCount) {
        // This collector restarts only when a different Flow instance is passed. Inside it, count
        // is the emitted value and shadows the count parameter. With the default flowOf(0L), the
        // single 0 never triggers a refresh, while each positive emission calls onRefresh.
        positiveCount.collect { count ->
            if (count > 0) {
                onRefresh()
            }
        }
    }

    // Keyed on event, the toast appears once per distinct event value rather than on each
    // recomposition. onToastShown is called right after, so the caller learns the toast was
    // displayed.
    LaunchedEffect(event) {
        if (event is ScreenEvent2.ErrorStateMessage) {
            Timber.i("ShowToast: LikesOfUsersWidget ${event?.messageId} and ${event?.message}")
            context.showToast(
                event.messageId, event.message
            )
            onToastShown()
        } else {
            Timber.i("No event to handle for $event")
        }
    }

    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier.padding(
                start = 8.dp, top = 0.dp, end = 8.dp
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Likes section content: count and connect button
            LikesSectionContent(
                count = count, onConnectAllClick = onConnectAllClick, showConnect = showConnectButton
            )

            // Likes list with pull to refresh
            PullToRefresh(onRefresh = onRefresh) {
                LazyPagingList(
                    lazyItems,
                    pagingState,
                    pageCursor,
                    onLoadMore = onLoadNextPage,
                    onRetry = onRetry
                )
            }
        }

        // Because it comes after the Column inside the Box, the spinner is drawn on top of the
        // list, centred at the top edge, while isLoading is true.
        if (isLoading) {
            LoadingAnimation(Modifier.align(Alignment.TopCenter))
        }
    }
}
