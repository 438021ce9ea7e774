/*
 * Composes the home feed by reading the feed state, the like outcome and the model's paging state,
 * then passing them to HomeFeedPageRouter. The router also gets callbacks that each wrap the
 * model. Reading the State values inside invoke subscribes this composable, so any change to them
 * recomposes it and rebuilds the router inputs.
 */
package app.feed.ui

import androidx.compose.runtime.Composable
import feed.viewmodel.continuations.HomeFeedViewModel
import homefeed.HomeFeedUiState
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import com.zalroria.coto.common.presentation.paging.model.PagingState
import result.ScreenOutcome

class HomeFeedContent(
    private val loadingFlow: MutableState<Boolean>,
    private val feedStateFlow: State<HomeFeedUiState>,
    private val likeStateFlow: State<ScreenOutcome>,
    private val model : HomeFeedViewModel
) {

    @Composable
    operator fun invoke(){
        val feedList = feedStateFlow.value.feedList
        // The loader shows when the like outcome is Success or the feed state asks for it, so any
        // non-Success outcome with isShowLoader false hides it.
        val isLoaderVisible = likeStateFlow.value is ScreenOutcome.Success || feedStateFlow.value.isShowLoader
        val scrollToTopState = feedStateFlow.value.scrollToTop
        // These wrappers are rebuilt on every recomposition, not remembered;
        // each only holds the model.
        val updateScrollToTopStateAction = UpdateScrollToTopStateAction(model)
        // The same paging flow goes to the router as a flow and is collected below for showError,
        // which is true only while the value is PagingState.Error.
        val likeFlow = model.pagingState
        val itemImpressionActionOnScrollEvent = OnItemImpressionAction(model)
        val loaderRetryAction = RetryFeedAction(model)
        val getHomeFeedUsersList = GetHomeFeedListAction(model)
        HomeFeedPageRouter(
            feedList = feedList,
            showLoader = isLoaderVisible,
            showError = likeFlow.collectAsState().value is PagingState.Error,
            scrollToTop = scrollToTopState,
            pagingState = likeFlow,
            pageCursorFlow = model.pageCursor,
            onScrolledToTopListener = updateScrollToTopStateAction,
            onItemImpression = itemImpressionActionOnScrollEvent,
            retry = loaderRetryAction,
            loadMore = getHomeFeedUsersList
        )
    }

}
