/*
 * Renders a paged feed of widget state holders in a lazy column and picks a composable for each
 * holder by its widget template. Feed media items report impressions through handleItemImpression,
 * which calls the callback only when two derived list-state checks are both true. Separately,
 * renderFeedList looks at the visible items once scrolling stops and writes the id of one visible
 * video to a shared registry state. It uses getFeedFromStateHolder to read each holder's first
 * card.
 */
package app.feed.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.items

import app.galdelio.CtaCardContainer
import app.community.widget.communityListCard
import app.community.widget.communitySuggestionCard
import app.community.widget.myCommunityListCard
import app.ui.model.WidgetStateHolder
import app.ui.model.WidgetTemplate

import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.FeedPostCardWidgetState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.FeedPostWidgetState

import feed.impression.ScrollEvent

import kotlin.math.abs

import player.StateRegistry

import timber.log.Timber

import ui.router.FeedPostWidgetRouter

import melmelor.UserConnectionsContainer
import widget.category.Content

/**
 * While a scroll is in progress nothing is read or written, so the shared text changes only once
 * the list settles.
 */
@Composable
fun renderFeedList(items: List<WidgetStateHolder>, lazyListState: LazyListState) {
    val isScrolling = remember { derivedStateOf { lazyListState.isScrollInProgress } }
    if (isScrolling.value) return

    val toggleState = player.StateRegistry.sharedState.current
    val videoId = remember { mutableStateOf("") }
    val info = remember { derivedStateOf { lazyListState.layoutInfo } }

    // Maps each visible layout entry back to its holder. An index past the end of items is clamped
    // to the last holder, and the mapping is rebuilt when items changes.
    val visible = remember(items) {
        derivedStateOf {
            info.value.visibleItemsInfo.map { i ->
                if (i.index >= items.size) items[items.size - 1] else items[i.index]
            }
        }
    }

    val visibleMediaItems =
        visible.value.map { getFeedFromStateHolder(it) }.filter { it.isVideo() }

    // Leaves videoId at the last visible video in layout order. This value is published when
    // exactly one video is visible.
    visibleMediaItems.forEach { videoId.value = it.id }

    // With zero or several visible videos, the entries are ranked by their distance from the
    // viewport centre and the nearest video wins. For example, a viewport from 0 to 1000 has its
    // centre at 500. An item at offset 300 with size 400 has its centre at 500, a distance of 0,
    // so it beats an item at offset 800 with size 400, a distance of 500. If no video is visible,
    // the loop finds none and the shared text is left unchanged.
    if (visibleMediaItems.size != 1) {
        // Pick the video whose centre is closest to the centre of the viewport
        val viewPortCentre = (info.value.viewportEndOffset + info.value.viewportStartOffset) / 2

        info.value.visibleItemsInfo
            .sortedBy { abs((it.offset + it.size / 2) - viewPortCentre) }
            .map { if (it.index >= items.size) items[items.size - 1] else items[it.index] }
            .forEach {
                val feed = getFeedFromStateHolder(it)
                if (feed.isVideo()) {
                    videoId.value = feed.id
                    toggleState.text = videoId.value
                    // Returns from renderFeedList at the first match, so farther videos are never
                    // considered.
                    return
                }
            }
    } else {
        toggleState.text = videoId.value
    }
}

/**
 * Shows paged holders in a full-size column with spacing dp between items. Nothing is composed
 * while the paging source has no items.
 */
@Composable
fun renderFeedLazyColumn(
    stateModels: LazyPagingItems<WidgetStateHolder>,
    modifier: Modifier = Modifier,
    spacing: Float = 8f,
    shouldScrollToFirst: Boolean = false,
    isSelected: Boolean = false,
    onLoaded: () -> Unit = NoOpUnitAction,
    onImpression: (ScrollEvent) -> Unit = NoOpItemAnalyticsListener,
) {
    if (stateModels.itemCount == 0) return

    val scrollState = rememberLazyListState()
    val shouldRaiseTabBar = remember { derivedStateOf { scrollState.firstVisibleItemIndex == 0 } }

    LazyColumn(
        modifier = modifier.fillMaxSize(),
        state = scrollState,
        verticalArrangement = Arrangement.spacedBy(spacing.dp)
    ) {
        // Each item is keyed by ItemFieldGetter and rendered with the shared scroll state, so
        // impressions can be checked against the list layout.
        items(stateModels, ItemFieldGetter) { item ->
            renderFeedItem(item, scrollState, isSelected = isSelected, onImpression = onImpression)
        }
        // A footer item is appended only while a refresh or an append page is loading.
        if (stateModels.loadState.refresh is LoadState.Loading ||
            stateModels.loadState.append is LoadState.Loading
        )
            item(content = SpacerFooterContent.spacerFooter)
    }

    // onLoaded runs on every recomposition while the first visible index is 0, not just once.
    if (shouldRaiseTabBar.value) onLoaded()

    // The effect is keyed on the flag, so it runs again whenever the flag changes. It scrolls to
    // the top only when the flag is true and items exist.
    LaunchedEffect(shouldScrollToFirst) {
        if (shouldScrollToFirst && stateModels.itemCount > 0) {
            scrollState.scrollToItem(0)
        }
    }
}

/**
 * Picks the composable for a holder by its widget template. A null holder or an unlisted template
 * renders nothing.
 */
@Composable
fun renderFeedItem(
    state: WidgetStateHolder?,
    lazyListState: LazyListState,
    isSelected: Boolean,
    onImpression: (ScrollEvent) -> Unit = NoOpItemEventListener,
) {
    when (state?.widgetTemplate) {
        WidgetTemplate.CATEGORIES_WIDGET -> Content(
            state
        )

        WidgetTemplate.COMMUNITY_LIST -> {
            communityListCard(
                state,
                compact = isSelected
            )
        }

        WidgetTemplate.MY_CREATED_COMMUNITY_LIST,
        WidgetTemplate.MY_JOINED_COMMUNITY_LIST,
        WidgetTemplate.MY_REQUESTED_COMMUNITY_LIST -> {
            myCommunityListCard(state)
        }

        WidgetTemplate.COMMUNITY_CARD -> {
            communitySuggestionCard(state)
        }

        WidgetTemplate.CTA_FORM -> CtaCardContainer(state)

        WidgetTemplate.USER_CONNECTIONS -> UserConnectionsContainer(state)

        // The event passed to onItemImpression is forwarded to onImpression only after
        // handleItemImpression's checks pass for this holder's id.
        WidgetTemplate.FEED_MEDIA -> FeedPostWidgetRouter(onItemImpression = {
            handleItemImpression(state.id, lazyListState, { onImpression(it) })
        }, stateHolder = state)

        else -> {}
    }
}

/**
 * Both derived states are remembered without keys, so the lazyListState and key captured at first
 * composition stay in use. When both are true, the effect launches once. It launches again only if
 * the condition turns false and later true, which removes the effect and then adds it back.
 */
@Composable
fun handleItemImpression(
    key: Any?,
    lazyListState: LazyListState,
    onImpression: () -> Unit
) {
    val showImpression = remember { derivedStateOf(IsNotLoadingCheck(lazyListState)) }
    val isKeysVisible = remember { derivedStateOf(ContainsKeyCheck(lazyListState, key)) }

    if (showImpression.value and isKeysVisible.value) {
        LaunchedEffect(Unit) { onImpression() }
    }
}

/**
 * Reads the holder's current state by collecting its stateFlow, starting from state.state, and
 * returns the first card of a FeedPostWidgetState. Null or non-media holders, other state types
 * and empty card lists all yield FeedPostCardWidgetState.EMPTY. A log line is written on every
 * call.
 */
@Composable
fun getFeedFromStateHolder(state: WidgetStateHolder?): FeedPostCardWidgetState {
    Timber.i("getFeedFromStateHolder")
    if (state == null || state.widgetTemplate != WidgetTemplate.FEED_MEDIA)
        return FeedPostCardWidgetState.EMPTY

    val flowObj = state.stateFlow.collectAsState(state.state)
    val flow = flowObj.value
    val feedState: FeedPostWidgetState? = flow as? FeedPostWidgetState
    return if (feedState?.feedPostCardWidgetStates?.isNotEmpty() == true)
        feedState.feedPostCardWidgetStates.first()
    else
        FeedPostCardWidgetState.EMPTY
}
