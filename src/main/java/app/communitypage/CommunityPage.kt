/*
 * Composable screen that shows paged communities from CommunityPageViewModel and wires up its top
 * bar, refresh and share-link callbacks. The view model's state and paging items are collected
 * here. Whenever the state's resetDataSource flag turns true, the paged list is refreshed and the
 * flag is cleared. Top-bar actions log, send tracker events where relevant, and either launch a
 * handler in the view model's scope or navigate to the share-and-refer screen with a USER share
 * type. ShowCommunities draws the list and the top bar. ShareLinkHandler reacts to the share
 * request state and reports completion back through ShareToUpdater.
 */
package app.communitypage

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems
import app.communities.ShowCommunities
import app.community.TopBarModel
import app.general.extensions.copyToClipboard
import app.navigation.ScreenWithArgsDestination
import app.ui.compositions.ShareLinkHandler
import com.zalroria.coto.features.community.communitylanding.presentation.viewmodel.CommunityPageViewModel
import com.zalroria.coto.presentation.navigation.models.Screen
import com.zalroria.coto.presentation.navigation.models.ShareType
import community.landing.ShareToUpdater
import community.landing.TopBarAddHandler
import community.landing.TopBarSearchHandler
import data.remote.LoadResult
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber
import world.eve.coto.R

// ---------- Page Composable ----------
@Composable
fun CommunityPage(
    model: CommunityPageViewModel = viewModel(),
    isSeeAllPage: Boolean = false,
    title: String = stringResource(R.string.search_communities)
) {
    val state by model.state.collectAsState()
    val communities = model.pagingData.collectAsLazyPagingItems()
    val context = LocalContext.current

    // The effect is keyed on the flag, so it restarts each time the flag changes, but it only acts
    // when the flag is true. Clearing the flag to false after the refresh makes the next true a
    // new key value, so a later reset triggers another refresh.
    LaunchedEffect(state.resetDataSource) {
        if (state.resetDataSource) {
            delay(200)
            communities.refresh()
            model.resetPagingDataSource(false)
        }
    }
    val topBarModel = TopBarModel(
        onRightButtonPressed = {
            Timber.tag("onTopBarAddButtonClick").i("Navigating to CommunityConnections")
            val params: Map<String, String> = mapOf("screen_name" to "community_explore")
            model.tracker.track("create_community", params)
            model.viewModelScope.launch(model.dispatcherProvider.main) {
                // This runs in viewModelScope on the provider's main dispatcher, so the click
                // handler is not cancelled when this composable leaves composition. The search
                // handler below is launched the same way.
                TopBarAddHandler(model).onClick()
            }
        },
        onSearchButtonPressed = {
            Timber.i("onTopBarSearchButtonClick pageTitle: $title")
            model.viewModelScope.launch(model.dispatcherProvider.main) {
                TopBarSearchHandler(model, title).onClick()
            }
        },
        onGainButtonPressed = {
            Timber.i("onGainButtonClicked")
            val params: Map<String, String> = mapOf("screen_name" to "community_explore")
            model.tracker.track("get_gain", params)
            model.navigator.navigate(
                ScreenWithArgsDestination(
                    screen = Screen.ShareAndReferScreen(),
                    stringArgs = mapOf("share_type" to ShareType.USER.name),
                    parcelableArgs = emptyMap(),
                    isOnboarded = false,
                )
            )
        },
    )
    ShowCommunities(
        communities = communities,
        topBarModel = topBarModel,
        isSeeAllPage = isSeeAllPage,
        title = title,
        inviteButtonTitle = state.inviteButtonTitle,
        inviteButtonIconUrl = state.inviteButtonIconUrl,
    )
    ShareLinkHandler(
        requestState = state.shareLinkRequestState,
        shareCompleted = {
            val shareTo = LoadResult.Idle
            Timber.i("updateShareTo: $shareTo")
            model.viewModelScope.launch {
                // When sharing completes, LoadResult.Idle is handed back to the view model. The
                // clipboard copy below happens instead while the share sheet is still showing.
                ShareToUpdater(model, shareTo).update()
            }
        },
        duringShareSheetPopUp = { text ->
            context.copyToClipboard(
                message = text,
                toastMessage = state.copyToastMessage,
                copyButtonAction = state.shareLinkToClipboard
            )
        }
    )
}
