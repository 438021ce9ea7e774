/*
 * Shows the splash screen: a violet full-screen layout with the app logo, a message and, while
 * loading, a white progress spinner, all driven by the view model's UI state. SplashScreen
 * collects that state, draws SplashContent and passes a ShowToast event to DisplayToast, which
 * shows a snackbar for two seconds. While the state reports a splash error, a loop clears the
 * screen event and calls load() again every three seconds.
 */
package splash.ui

import ui.theme.EveColors
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalroria.coto.splash.presentation.viewmodel.SplashViewModel
import com.zalroria.coto.splash.presentation.viewmodel.models.ScreenEvent
import com.zalroria.coto.splash.presentation.viewmodel.models.SplashUiState
import androidx.compose.ui.graphics.Color
import keyverify.backgroundWithDefaultShape
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber
import ui.components.ToastSnackbarHost
import ui.theme.EveColorScheme
import ui.theme.LocalTypography
import world.eve.coto.R

@Composable
fun DisplayToast(snackbarHostState: SnackbarHostState, event: ScreenEvent.ShowToast) {

    // The host colour is green when the event is not an error and red when it is, but the text
    // shown is always the splash error string, whatever the event carries.
    ToastSnackbarHost(
        snackbarHostState,
        if (!event.isError) EveColors.defaultScheme.current.green17CA7FState.value else EveColors.defaultScheme.current.getRedF64670(),
    )

    val strMsg = stringResource(R.string.splash_error_message)

    // Keyed on the resolved string, so the effect runs once when this composable enters
    // composition and restarts only if that string changes.
    LaunchedEffect(strMsg) {
        // With Indefinite duration, showSnackbar suspends until the snackbar is dismissed, so it
        // runs in a child job that can be cancelled.
        val job = launch {
            snackbarHostState.showSnackbar(
                message = strMsg,
                actionLabel = null,
                duration = SnackbarDuration.Indefinite,
            )
        }

        delay(2000)

        // Cancelling the job after 2000 ms dismisses the snackbar; this is what limits the toast
        // to two seconds.
        job.cancel()
    }
}

@Composable
fun SplashContent(uiState: SplashUiState) {

    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .backgroundWithDefaultShape(EveColors.defaultScheme.current.getViolet7E06FC())
    ) {
        val (logo, message, loading) = createRefs()
        // The guideline sits at 35% of the height, and the logo's bottom edge rests on it.
        val topGuideline = createGuidelineFromTop(0.35f)
        Image(
            modifier = Modifier
                .wrapContentSize()
                .constrainAs(logo) {
                    bottom.linkTo(topGuideline)
                    centerHorizontallyTo(parent)
                },
            painter = painterResource(id = R.drawable.ic_app_logo),
            contentDescription = ""
        )

        Text(
            text = stringResource(id = R.string.splash_message),
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentSize()
                .constrainAs(message) {
                    top.linkTo(logo.bottom, 16.dp)
                    centerHorizontallyTo(parent)
                },
            color = EveColors.defaultScheme.current.getVioletF9F3FF(),
            textAlign = TextAlign.Center,
            style = LocalTypography.current.h5SemiBold
        )

        // The loading reference is always created, but the spinner is placed only while loading.
        if (uiState.isLoading) {
            CircularProgressIndicator(
                modifier = Modifier
                    .padding(top = 20.dp)
                    .size(50.dp)
                    .constrainAs(loading) {
                        // Linking to both the message and the parent bottom centres the spinner in
                        // the gap between them, and it is shifted a further 20 dp down by its
                        // padding.
                        top.linkTo(message.bottom, 16.dp)
                        bottom.linkTo(parent.bottom, 16.dp)
                        centerHorizontallyTo(parent)
                    },
                color = Color.White
            )
        }
    }
}

@Composable
fun SplashScreen(model: SplashViewModel = viewModel()) {

    val state by model.uiState.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }

    SplashContent(state)

    // Only ShowToast is handled; any other event is just logged on each recomposition.
    when (val event = state.screenEvent) {
        is ScreenEvent.ShowToast -> DisplayToast(snackbarHostState, event)
        else -> Timber.i("Event $event is not handled")
    }

    if (state.isSplashError) {
        // The Unit key starts the loop once when isSplashError turns true; it is cancelled only
        // when the flag turns false and the effect leaves composition.
        LaunchedEffect(Unit) {
            while (true) {
                Timber.i("retry")
                Timber.i("resetScreenEvents")
                // Resetting the event to None before each retry can remove DisplayToast from
                // composition, so a later ShowToast composes it again and relaunches its timer.
                model.uiState.update { current ->
                    current.copy(
                        screenEvent = ScreenEvent.None
                    )
                }
                model.load()
                delay(3000)
            }
        }
    }
}
