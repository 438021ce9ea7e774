/*
 * Collects the view model's UI state and cross-fades for 300 ms whenever it changes. Only Content
 * draws anything: its first component goes to a GenderScreen overload together with the back
 * handler.
 */
package genderselection

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalroria.coto.features.genderselection.presentation.models.GenderScreenUIModel
import com.zalroria.coto.features.genderselection.presentation.viewmodel.genderselection.GenderViewModelImpl

@Composable
fun GenderScreen(viewModel: GenderViewModelImpl = viewModel()) {
    // Empty is shown until the flow emits its first value.
    val state by viewModel.uiState.collectAsState(initial = GenderScreenState.Empty)
    Crossfade(
        targetState = state,
        animationSpec = tween(300)
    ) { genderScreen ->
        GenderScreenContent(genderScreen, viewModel::onBackPressed)
    }
}

@Composable
fun GenderScreenContent(genderScreen: GenderScreenState, onBackPressed: () -> Unit) {
    when (genderScreen) {
        is GenderScreenState.Empty -> {
        }

        is GenderScreenState.Content -> GenderScreen(
            (genderScreen.components.firstOrNull() as? GenderScreenUIModel) ?: GenderScreenUIModel.EMPTY,
            onBackClick = onBackPressed
        )

        is GenderScreenState.Error -> {
        }
    }
}
