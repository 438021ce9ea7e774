/*
 * Exposes the feed state's tooltip payloads and video state through composition locals, then
 * renders the feed content with all four inputs passed through unchanged.
 */
package app.feed.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import player.StateRegistry.sharedState as LocalGlobalAudioState
import feed.viewmodel.continuations.HomeFeedViewModel
import homefeed.HomeFeedUiState
import result.ScreenOutcome
import app.tooltip.LocalTooltipPayloads as LocalTooltipMaxInstance

@Composable
fun HomeFeedScreenContent(
    feedState: State<HomeFeedUiState>,
    viewModel: HomeFeedViewModel,
    userState: State<ScreenOutcome>,
    isLoading: MutableState<Boolean>
) {
    // Reading feedState.value here makes this scope recompose when the feed state changes, so both
    // provided values stay current.
    CompositionLocalProvider(
        LocalTooltipMaxInstance provides feedState.value.tooltipPayloads,
        LocalGlobalAudioState provides feedState.value.videoState
    ) {
        HomeFeedContent(
            model = viewModel,
            feedStateFlow = feedState,
            likeStateFlow = userState,
            loadingFlow = isLoading
        )()
    }
}
