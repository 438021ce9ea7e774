/*
 * Saves the chosen interests through setInterestListUseCase on its io dispatcher and records
 * "success" or "failed" with trackInterestSelection. On success it clears loading and picks
 * navigation by fromType. On failure it passes the error to handleError.
 */
package dormelix.coroutines

import androidx.lifecycle.viewModelScope
import app.core.result.Result2
import com.zalroria.coto.apis.user.main.personalize.domain.models.AddInterestRequestParam
import com.zalroria.coto.features.user.dormelix.presentation.viewmodel.PersonalizeInterestViewModelImpl
import com.zalroria.coto.presentation.navigation.models.FromType
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class SaveInterestsLambda(
    private val viewModel: PersonalizeInterestViewModelImpl,
    private val request: AddInterestRequestParam
) {
    suspend operator fun invoke() {
        when (val response = withContext(viewModel.setInterestListUseCase.dispatcherProvider.io) {
            viewModel.setInterestListUseCase(request)
        }) {
            is Result2.Success -> {
                viewModel.trackInterestSelection(request, "success")
                Timber.i("onSaveInterestSuccess")
                viewModel.uiState.update { it.copy(isLoading = false) }
                // ONBOARD moves on to the privacy step, and PROFILE returns to the previous page.
                // Any other fromType only clears loading and stays on the screen.
                when (viewModel.uiState.value.fromType) {
                    FromType.ONBOARD -> {
                        Timber.i("showPersonalizeHistoryScreen")
                        // Launched in viewModelScope instead of awaited, so invoke returns before
                        // the navigation coroutine runs.
                        viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main) {
                            PersonalizePrivacyNavigation(viewModel).invoke()
                        }
                    }
                    FromType.PROFILE -> {
                        viewModel.showPreviousPage()
                    }
                    else -> {}
                }
            }
            is Result2.Failure -> {
                // Tracking happens before handleError, and isLoading is left unchanged on this
                // path.
                viewModel.trackInterestSelection(request, "failed")
                viewModel.handleError(response.error)
            }
        }
    }
}
