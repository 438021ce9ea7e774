/*
 * Shows a full-screen prompt to update the app, driven by the force-update view model's state
 * flow. ForceUpdateScreen collects that state, turns error events into a toast and clears them,
 * and passes the store URL, latest version and loading flag to ForceUpdateContent. The content's
 * button opens the store URL, or asks the view model to fetch one when the URL is blank.
 */
package common.forceupdate.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.collectAsState
import app.general.extensions.ScreenEvent2
import app.general.extensions.showToast
import app.invite.ShareTextButton
import app.ui.animation.LottieRawAnimation
import loading.LoadingIndicator
import com.zalroria.coto.common.presentation.forceupdate.presentation.ForceUpdateViewModelImpl
import kotlinx.coroutines.flow.update
import timber.log.Timber
import ui.theme.LocalEveColors
import ui.theme.LocalTypography
import world.eve.coto.R

/**
 * Stateless layout that takes every value from its parameters, so it can be previewed without the
 * view model; onUpdateClick runs only when playStoreUrl is blank.
 */
@Composable
fun ForceUpdateContent(
    playStoreUrl: String,
    latestAppVersion: String,
    isLoading: Boolean,
    onUpdateClick: () -> Unit
) {
    val uriHandler: androidx.compose.ui.platform.UriHandler = LocalUriHandler.current
    val typography = LocalTypography.current
    val colors = LocalEveColors.current
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.fillMaxSize()
    ) {
        val title = stringResource(id = R.string.force_update_title)
        // latestAppVersion is the format argument of force_update_subtitle, so an empty version
        // still formats and leaves that slot empty.
        val subtitle = stringResource(
            id = R.string.force_update_subtitle,
            latestAppVersion
        )
        Text(
            text = title,
            modifier = Modifier.padding(
                start = 24.dp,
                top = 68.dp,
                end = 24.dp,
                bottom = 0.dp
            ),
            color = colors.textPrimary,
            textAlign = TextAlign.Center,
            style = typography.h3Bold
        )
        Text(
            text = subtitle,
            modifier = Modifier.padding(
                start = 24.dp,
                top = 16.dp,
                end = 24.dp,
                bottom = 0.dp
            ),
            color = colors.getGray585858(),
            textAlign = TextAlign.Center,
            style = typography.h5SemiBold
        )

        // weight(1f, fill = true) gives the animation the vertical space left after the texts,
        // spacer and button, which keeps the button near the bottom.
        LottieRawAnimation(
            modifier = Modifier
                .size(width = 129.dp, height = 237.dp)
                .align(Alignment.CenterHorizontally)
                .weight(weight = 1f, fill = true),
            rawRes = R.raw.force_update,
            iterations = 1,
            contentScale = ContentScale.FillHeight
        )
        Spacer(modifier = Modifier.height(height = 36.dp))
        ShareTextButton(
            title = stringResource(id = R.string.update_new_version),
            onClick = {
                // Without a store URL the view model is asked to fetch one first.
                if (playStoreUrl.isBlank()) {
                    onUpdateClick()
                } else {
                    // Only a non-blank URL reaches the URI handler; a URL of nothing but spaces
                    // counts as blank and takes the fetch path.
                    uriHandler.openUri(playStoreUrl)
                }
            },
            modifier = Modifier.padding(
                start = 24.dp,
                top = 0.dp,
                end = 24.dp,
                bottom = 36.dp
            )
        )
        // Drawn last in the Column, so the indicator appears below the button rather than over the
        // content.
        if (isLoading) {
            LoadingIndicator()
        }
    }
}

@Composable
fun ForceUpdateScreen(
    forceUpdateViewModel: ForceUpdateViewModelImpl
) {
    val uiState = forceUpdateViewModel.uiState
    // collectAsState recomposes this screen each time the view model emits a new state.
    val uiValue = uiState.collectAsState()
    val context = LocalContext.current
    // Keyed on the event, so the effect reruns only when screenEvent changes, not on every
    // recomposition.
    LaunchedEffect(key1 = uiValue.value.screenEvent) {
        when (val event = uiValue.value.screenEvent) {
            is ScreenEvent2.ErrorStateMessage -> {
                context.showToast(
                    messageRes = event.messageRes,
                    message = event.message
                )
                // Clearing the event in the view model's mutable state makes a later equal error
                // change the key again and show a new toast.
                uiState.update { it.copy(screenEvent = ScreenEvent2.NoEvent) }
            }

            else -> {
                // Reached by NoEvent and any other event, which are only logged, including right
                // after the reset above.
                Timber.d("Unsupported screen event for " + uiValue.value.screenEvent)
            }
        }
    }
    ForceUpdateContent(
        playStoreUrl = uiValue.value.playStoreUrl,
        latestAppVersion = uiValue.value.latestAppVersion,
        isLoading = uiValue.value.isLoading,
        onUpdateClick = forceUpdateViewModel::fetchPlayStoreUrl
    )
}
