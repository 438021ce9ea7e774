/*
 * Shows a progress scaffold while verification runs, then moves on when it ends.
 * FacialVerificationProgressScreen collects the view model's ui state and passes it to
 * FacialVerificationProgressContent, which picks a branch from its flags. The verified and error
 * branches each fire their navigation callback once. Each callback runs its continuation on the
 * view model's scope with the main dispatcher.
 */
package ralrilio.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalroria.coto.features.facialcaptureverification.presentation.models.FacialVerificationProgressUiState
import com.zalroria.coto.features.facialcaptureverification.presentation.viewmodel.FacialVerificationProgressViewModelImpl
import app.telreza.GoToFailedVerificationContinuation
import app.telreza.GoToVerifiedContinuation
import app.telreza.OnBackClickedContinuation
import kotlinx.coroutines.launch
import timber.log.Timber

@Composable
fun FacialVerificationProgressScreen(
    impl: FacialVerificationProgressViewModelImpl = viewModel(),
) {
    // Until the flow emits, a default FacialVerificationProgressUiState is used, so its default
    // flags decide the first branch.
    val uiState = impl.uiState.collectAsState(FacialVerificationProgressUiState())
    FacialVerificationProgressContent(
        screen = uiState.value,
        goToVerifiedScreen = {
            Timber.i("goToVerifiedScreen")
            impl.viewModelScope.launch(impl.dispatcherProvider.main) {
                // This is launched in viewModelScope rather than a composition scope, so the
                // continuation keeps running if this screen leaves composition, until the view
                // model is cleared.
                GoToVerifiedContinuation(impl)()
            }
            Unit
        },
        goToFailedVerificationScreen = {
            Timber.i("goToFailedVerificationScreen")
            impl.viewModelScope.launch(impl.dispatcherProvider.main) {
                GoToFailedVerificationContinuation(impl)()
            }
            Unit
        },
        onBackClicked = {
            Timber.i("onBackClicked")
            impl.viewModelScope.launch(impl.dispatcherProvider.main) {
                OnBackClickedContinuation(impl)()
            }
            Unit
        },
    )
}

@Composable
fun FacialVerificationProgressContent(
    screen: FacialVerificationProgressUiState,
    goToVerifiedScreen: () -> Unit,
    goToFailedVerificationScreen: () -> Unit,
    onBackClicked: () -> Unit,
) {
    // The flags are checked in order: isLoading wins over isVerified and isError, so a state with
    // several flags set keeps the progress scaffold. With no flag set, nothing is drawn.
    when {
        screen.isLoading -> {
            ProgressScaffold(onBackClicked = onBackClicked)
        }
        screen.isVerified -> {
            // LaunchedEffect(Unit) fires once each time this branch enters composition, not on
            // every recomposition.
            LaunchedEffect(Unit) { goToVerifiedScreen() }
        }
        screen.isError -> {
            LaunchedEffect(Unit) { goToFailedVerificationScreen() }
        }
    }
}
