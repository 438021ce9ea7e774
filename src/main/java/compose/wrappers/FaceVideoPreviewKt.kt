/*
 * Plays a video full-screen from the view model's state for review before it is sent for
 * verification. FaceVideoPreviewScreen collects the UI state and passes its video state and URI to
 * the player. Over the player sit a play/pause button and a bottom row with retry and send, and
 * each button hands its click to a small action object built on the view model. PlayPauseButton,
 * RetryButton and SendButton hold no state and default to no-op clicks.
 */
package compose.wrappers

import ui.theme.LocalTypography
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalroria.coto.features.torvarix.presentation.viewmodel.FaceVideoPreviewViewModel
import player.VideoPlayer
import videoplayer.VideoPlayerInfo
import app.ui.button.ButtonSpec
import app.ui.button.SecondaryButton as EveButton
import ui.theme.EveColors
import ui.theme.ZalroRiaTypography
import world.eve.coto.R

@Composable
fun FaceVideoPreviewScreen(
    modifier: Modifier = Modifier,
    model: FaceVideoPreviewViewModel = viewModel(),
) {
    // Collected as Compose state, so a new videoState or videoUri recomposes the player and the
    // play icon.
    val state = model.uiState.collectAsState()

    ConstraintLayout(
        modifier = modifier
            .fillMaxSize()
            .background(EveColors.defaultScheme.current.background)
    ) {
        // Only the play and send controls are placed by constraints; the player simply fills the
        // layout.
        val (play, send) = createRefs()

        // Composed first, so the buttons composed after it are drawn on top of the video.
        VideoPlayer(
            state.value.videoState,
            VideoPlayerInfo(state.value.videoUri),
            Modifier.fillMaxSize(),
            false
        )

        // The icon follows videoState.open: true shows pause and false shows play. The click
        // reaches the view model through OnPlayOrPauseClicked.
        PlayPauseButton(
            modifier = Modifier
                .constrainAs(play, PlayButtonConstraints)
                .padding(16.dp),
            isPlaying = state.value.videoState.open,
            onClick = OnPlayOrPauseClicked(model)
        )

        // Retry and send share one row, inset 32dp from the start, 24dp from the end and 24dp from
        // the bottom.
        SendButton(
            modifier = Modifier
                .constrainAs(send, SendButtonConstraints)
                .padding(start = 32.dp, end = 24.dp, bottom = 24.dp),
            onSendClicked = OnSendClicked(model),
            onRetryClicked = OnRetryClicked(model)
        )
    }
}

@Composable
fun RetryButton(
    modifier: Modifier = Modifier,
    onAction: () -> Unit = {}
) {
    IconButton(
        onClick = onAction,
        modifier = modifier,
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_retry_facial),
            contentDescription = stringResource(R.string.retry),
            tint = EveColors.defaultScheme.current.getWhite()
        )
    }
}

@Composable
fun PlayPauseButton(
    modifier: Modifier = Modifier,
    isPlaying: Boolean = true,
    onClick: () -> Unit = {}
) {
    IconButton(
        onClick = onClick,
        modifier = modifier,
    ) {
        // Both icons use the play content description, so accessibility reads the same label
        // whether the video is playing or paused.
        Icon(
            painter = painterResource(
                if (isPlaying) R.drawable.ic_pause_facial_preview
                else R.drawable.ic_play_facial_preview
            ),
            contentDescription = stringResource(R.string.play),
            tint = EveColors.defaultScheme.current.getWhite()
        )
    }
}

@Composable
fun SendButton(
    modifier: Modifier = Modifier,
    onSendClicked: () -> Unit = {},
    onRetryClicked: () -> Unit = {}
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        RetryButton(onAction = onRetryClicked)
        // The weighted spacer takes all the free width, which pushes retry to the start and the
        // send button to the end.
        Spacer(Modifier.weight(1f))
        EveButton(
            ButtonSpec.Default(
                stringResource(R.string.send_for_verification),
                textStyle = LocalTypography.current.buttonSemiBold.copy(textAlign = TextAlign.Center)
            ),
            onSendClicked
        )
    }
}
