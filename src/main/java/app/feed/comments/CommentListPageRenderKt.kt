/*
 * Draws a post's comment screen: paged comments are collected from a flow, and a shared
 * PagingUIProviderViewModel judges from them whether a refresh has finished and whether the first
 * load failed. Those verdicts drive an error dialog with retry and a loading indicator laid over a
 * lazy list. The list starts with an optional post card header and then the comments, with a
 * trailing item while the next page loads. Pulling down, or any positive value from
 * newCommentCount, refreshes the paging items from the start. The list scrolls to the first
 * comment once items arrive, except when the screen was opened through read more.
 */
package app.feed.comments

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.items
import com.zalroria.coto.common.presentation.paging.viewmodel.PagingUIProviderViewModel
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.FeedPostCardWidgetState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedMediaPostCardState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedPostCardType
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedPostTextCardState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedType
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.postcomment.PostCommentState
import com.zalroria.coto.presentation.navigation.models.ToCommentScreen
import com.zalroria.coto.ui.compositions.cards.FeedMediaPostCard
import com.zalroria.coto.ui.compositions.cards.FeedPostTextCard
import app.ui.compositions.PullToRefresh
import loading.LoadingIndicator
import app.ui.scroll.lazyListNestedScroll
import app.webdialog.AlertDialog
import feed.commentbar.LikeCommentBar
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

@Composable
fun renderCommentListPage(
    postCardType: FeedPostCardType,
    feedPostCardState: FeedPostCardWidgetState,
    lazyPagingData: Flow<PagingData<PostCommentState>>,
    hideLoading: Boolean,
    modifier: Modifier = Modifier,
    newCommentCount: Flow<Long> = MutableStateFlow(0L),
    toCommentScreen: ToCommentScreen = ToCommentScreen.UNKNOWN,
) {
    val lazyPagingItems: LazyPagingItems<PostCommentState> = lazyPagingData.collectAsLazyPagingItems()
    // Both states are rewritten from the view model on every recomposition below, so remember only
    // keeps the value between those writes.
    var isRefresh = remember { mutableStateOf(false) }
    var isError = remember { mutableStateOf(false) }


    // checkNotNull throws IllegalStateException with this message when no owner is provided. The
    // view model is scoped to that owner, so composables under the same owner share one instance.
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    val viewModel =
        hiltViewModel<PagingUIProviderViewModel>(viewModelStoreOwner)

    isRefresh.value = viewModel.isRefreshComplete(lazyPagingItems)
    isError.value = viewModel.hasInitialError(lazyPagingItems)
    val listState = rememberLazyListState()
    // Keyed on the flow instance: passing a different flow cancels the old collection and starts a
    // new one. Each positive emission triggers lazyPagingItems.refresh().
    LaunchedEffect(newCommentCount) {
        newCommentCount.collect(NewCommentCountCollector(lazyPagingItems))
    }
    PullToRefresh(
        modifier = modifier.fillMaxSize(),
        onRefresh = { lazyPagingItems.refresh() }) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 8.dp, top = 8.dp, end = 8.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The cast below needs refresh to be a LoadState.Error whenever hasInitialError
            // returned true. A null localizedMessage becomes an empty message, and confirming
            // retries the failed load.
            if (isError.value) {
                AlertDialog(
                    title = "",
                    message = (lazyPagingItems.loadState.refresh as LoadState.Error).error.localizedMessage
                        ?: "",
                    confirmAction = { lazyPagingItems.retry() }
                )
            }
            // Scroll to the first comment once items are present, unless opened via read more
            if (toCommentScreen != ToCommentScreen.ON_TAP_READ_MORE) {
                // Keyed on whether any items are present, so appended pages do not run it again.
                LaunchedEffect(key1 = lazyPagingItems.itemCount > 0) {
                    if (lazyPagingItems.itemCount > 0) {
                        // Index 1 is the first comment only when the post card occupies index 0;
                        // with an UNKNOWN card type it is the second comment. The -250 pixel
                        // offset stops the item lower in the viewport, so that much of the
                        // preceding item stays visible.
                        listState.animateScrollToItem(1, -250)
                    }
                }
            }
            // This local shadows the modifier parameter, which was already applied to
            // PullToRefresh. It only changes when the screen came from read more, where nested
            // scrolling is disabled.
            var modifier: Modifier = Modifier
            if(toCommentScreen == ToCommentScreen.ON_TAP_READ_MORE)
            {
                modifier = Modifier.lazyListNestedScroll(
                    enabled = false,
                    state = listState
                )
            }
            // The 64dp bottom padding keeps the list's end out of the bottom strip of the Box.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = 64.dp)
                    .then(modifier),
                state = listState,
                verticalArrangement = Arrangement.spacedBy(0.dp),
            ) {
                // The header shifts every comment index by one, while lazyPagingItems.itemCount
                // still counts only the comments.
                if (postCardType != FeedPostCardType.UNKNOWN)
                    item { renderPostCardContent(state = feedPostCardState) }
                items(lazyPagingItems, itemContent = PostCommentComposables.CommentItemContent)

                // The spacer item is only present while the next page is loading and goes away
                // once append leaves the Loading state.
                if (lazyPagingItems.loadState.append is LoadState.Loading) {
                    item(content = PostCommentComposables.PostCommentSpacer)
                }
            }
            // Declared after the list, so the Box draws the indicator on top of it. A caller can
            // suppress it with hideLoading.
            if (isRefresh.value && !hideLoading) {
                LoadingIndicator()
            }
        }
    }
}

@Composable
fun renderPostCardContent(state: FeedPostCardWidgetState, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only media and text card states render a card and bar; any other state leaves just the
        // spacer.
        when (val cardState = state.postCardState) {
            is FeedMediaPostCardState -> {
                // Tapping the footer goes to FeedPostAddCommentAction, and clapping goes to
                // FeedPostSeeAllLikesAction.
                FeedMediaPostCard(
                    cardState,
                    onFooterTap = FeedPostAddCommentAction(state)
                )
                LikeCommentBar(
                    commentCount = state.commentCounts,
                    likeCount = state.likeCount,
                    footerState = cardState.feedMediaPostFooterState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp),
                    feedType = FeedType.COMMENT_LIST,
                    clapButtonState = state.participantState,
                    onClapClicked = FeedPostSeeAllLikesAction(state))
            }

            is FeedPostTextCardState -> {
                // The text card is drawn non-expandable. Its footer calls onAddCommentClick
                // directly with the community id, post id, an empty string third and the owner id.
                FeedPostTextCard(
                    cardState,
                    isExpandable = false,
                    onFooterTap = {
                        state.onAddCommentClick.invoke(
                            state.communityId,
                            state.id,
                            "",
                            state.communityOwnerId
                        )
                    })
                // This differs from the media branch only in the footer state it takes and in
                // using FeedPostSeeAllLikesAltAction for claps.
                LikeCommentBar(
                    commentCount = state.commentCounts,
                    likeCount = state.likeCount,
                    footerState = cardState.feedPostFooterState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp),
                    feedType = FeedType.COMMENT_LIST,
                    clapButtonState = state.participantState,
                    onClapClicked = FeedPostSeeAllLikesAltAction(state))
            }


            else -> {}
        }
        // Added after every branch, including the empty one.
        Spacer(modifier = Modifier.height(12.dp))
    }
}
