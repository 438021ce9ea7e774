/*
 * Builds the full-screen media post screen from a shared full-screen state and a media view model.
 * When the community id changes, it copies the post's ids and content type into the view model and
 * resets its timing fields. A lifecycle observer pauses the player on pause or stop, and the
 * observer is removed when the effect is disposed. The content renders inside a Scaffold. When the
 * shared state is blocked, loading is turned off and a post bottom sheet is shown whose dismissal
 * calls onCloseClick.
 */
package app.feedpost.video

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import app.webdialog.ContentKind
import app.webdialog.showBottomSheet
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedPostCardType
import com.zalroria.coto.features.cyvaro.presentation.viewmodel.FullScreenMediaViewModel
import com.zalroria.coto.features.cyvaro.presentation.viewmodel.FullScreenSharedViewModel
import feedpost.state.FullScreenState
import kotlinx.coroutines.flow.update
import androidx.compose.ui.platform.LocalContext

@Composable
fun FullScreenMediaPost(
    sharedState: FullScreenState,
    sharedViewModel: FullScreenSharedViewModel,
    mediaViewModel: FullScreenMediaViewModel,
    onCloseClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Each emission of consumptionState triggers recomposition with the new media state.
    val mediaState by mediaViewModel.consumptionState.collectAsState()
    // The DisposableEffect below is keyed on this value, so a new lifecycle owner removes the old
    // observer and registers a fresh one.
    val lifecycleOwner by rememberUpdatedState(LocalLifecycleOwner.current)
    val context = androidx.compose.ui.platform.LocalContext.current

    // Keyed only on communityId, so changes to other sharedState fields do not re-seed the view
    // model.
    LaunchedEffect(sharedState.communityId) {
        // Any card type other than VIDEO is stored as IMAGE.
        val isVideo = sharedState.postCardType == FeedPostCardType.VIDEO
        with(mediaViewModel) {
            communityId = sharedState.communityId
            profileId = sharedState.userAliasId
            channelId = sharedState.channelId
            contentType = if (isVideo) FeedPostCardType.VIDEO else FeedPostCardType.IMAGE
            // An image gets playBackStartTime 0 while a video gets the current time, and
            // playBackEndTime is reset to 0 in both cases.
            consumptionState.update {
                it.copy(
                    interactionStartTime = System.currentTimeMillis(),
                    playBackStartTime = if (isVideo) System.currentTimeMillis() else 0L,
                    playBackEndTime = 0L
                )
            }
        }
    }

    DisposableEffect(lifecycleOwner) {
        val observer = MediaLifecycleObserver(mediaViewModel)
        val lifecycle = lifecycleOwner.lifecycle
        lifecycle.addObserver(observer)
        // Returning this result removes the observer on disposal, so a replaced lifecycle stops
        // calling into the view model.
        ObserverDisposable(lifecycle, observer)
    }

    Scaffold(modifier = modifier.fillMaxSize()) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
        ) {
            FullScreenMediaContent(
                mediaState = mediaState,
                sharedState = sharedState,
                sharedViewModel = sharedViewModel,
                playerTapped = PlayerTapAction(mediaViewModel),
                toggleMute = ToggleMuteAction(mediaViewModel),
                onCloseButtonClick = onCloseClick
            )
        }

        if (sharedState.isBlocked) {
            // Remembered per onCloseClick, so the same dismiss action survives recompositions.
            val onDismiss = remember(onCloseClick) { DelegatingAction(onCloseClick) }
            // Runs once each time the blocked branch enters composition.
            LaunchedEffect(Unit) {
                sharedViewModel.setLoading(false)
                context.showBottomSheet(ContentKind.POST, onDismiss)
            }
        }
    }
}
