/*
 * Collects the coach card view model's state and draws the slide for its current screen: a loading
 * indicator while loading, the card section for content, and nothing for errors or any other
 * state.
 */
package app.briritra.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import briritra.state.CoachSlideScreenState as CoachScreenState
import briritra.state.CoachSlideScreen
import coil.annotation.ExperimentalCoilApi
import com.zalroria.coto.features.briritra.presentation.viewmodel.CoachCardViewModel
import timber.log.Timber

@Composable
fun CoachCardScreen(viewModelImpl: CoachCardViewModel) {
    // collectAsState recomposes the screen on each new state the view model emits.
    val coachScreenState: CoachScreenState by viewModelImpl.state.collectAsState()
    val coachSlideScreen = coachScreenState.coachSlideScreen
    SlideContent((coachSlideScreen))
}

@OptIn(ExperimentalCoilApi::class)
@Composable
fun SlideContent(slideScreen: CoachSlideScreen) {
    Timber.i("Coach cards slide state is: $slideScreen")
    // Error and the else branch both compose nothing, leaving an empty area.
    when (slideScreen) {
        is CoachSlideScreen.Loading -> {
            loading.LoadingIndicator()
        }

        is CoachSlideScreen.Content -> {
            CoachCardSection(slideScreen.coachCardUIModel)
        }

        is CoachSlideScreen.Error -> {

        }

        else -> {

        }
    }
}
