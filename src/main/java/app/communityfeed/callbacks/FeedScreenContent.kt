/*
 * Composes the main feed from the current UI state and refresh flag. It passes the feed list, the
 * paging adapter's streams and freshly built handlers to FeedContent.
 */
package app.communityfeed.callbacks

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.community.feed.CommunityFeedUiState
import com.zalroria.coto.features.communityfeed.feedlanding.presentation.viewmodel.CommunityFeedViewModel

/**
 * Main feed content composable.
 */
internal class FeedScreenContent(
  private val viewModel: CommunityFeedViewModel,
  private val participationState: State<CommunityFeedUiState>,
  private val showRefreshState: MutableState<Boolean>,
) {
  @Composable
  operator fun invoke() {
    // Reading both State values inside this composable makes it recompose whenever either one
    // changes.
    val state = participationState.value
    val feedList = state.feedList
    val showRefresh = showRefreshState.value
    // Handlers are new instances on every recomposition; each one only forwards to the same view
    // model.
    FeedContent(
        feedList,
        showRefresh,
        ItemImpressionHandler(viewModel),
        viewModel.pageAdapter.events,
        viewModel.pageAdapter.state,
        RetryHandler(viewModel),
        RefreshDataHandler(viewModel),
    )
  }
}
