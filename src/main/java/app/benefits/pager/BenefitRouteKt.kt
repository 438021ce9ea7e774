/*
 * Collects the view model's screen state and crossfades between its Loading, Content and Error
 * cases. Only Content draws anything: it hands its first component to the benefit slides.
 */
package app.benefits.pager

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalroria.coto.feature.appbenefits.presentation.models.BenefitScreenUIModel
import com.zalroria.coto.feature.appbenefits.presentation.models.SlideScreen
import com.zalroria.coto.feature.appbenefits.presentation.viewmodels.BenefitViewModelImpl

@Composable
internal fun BenefitScreen(
    impl: BenefitViewModelImpl = viewModel()
) {
    // Until the flow emits, state starts as Loading, so the first frame is blank.
    val state by impl.state.collectAsState(initial = SlideScreen.Loading)

    // A new state that is not equal to the current one starts a 300 ms fade. The lambda receives
    // the state being faded in or out, not the outer value.
    Crossfade(
        targetState = state,
        animationSpec = tween(300)
    ) {
        SlideScreenContent(slideScreen = it)
    }
}

@Composable
fun SlideScreenContent(slideScreen: SlideScreen) {
    when (slideScreen) {
        is SlideScreen.Loading -> Unit
        is SlideScreen.Content -> {
            // Only the first component is used. If the list is empty or its first entry is not a
            // BenefitScreenUIModel, EMPTY is passed instead.
            val data = slideScreen.components.firstOrNull()
            BenefitSlides(
                benefitState = (data as? BenefitScreenUIModel) ?: BenefitScreenUIModel.EMPTY
            )
        }
        is SlideScreen.Error -> Unit
    }
}
