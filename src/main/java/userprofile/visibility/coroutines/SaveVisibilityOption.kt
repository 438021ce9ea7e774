/*
 * Saves the chosen visibility option through SetPrivacyStateInvoke on the IO dispatcher. On
 * success it clears loading, shows a save message and navigates back. On failure it hands the
 * error's message, if there is one, to the view model's onFailure.
 */
package userprofile.visibility.coroutines

import androidx.lifecycle.viewModelScope
import app.core.result.Result2
import app.general.extensions.ScreenEvent2 as ScreenEvent
import com.zalroria.coto.domain.errors.ErrorState
import com.zalroria.coto.features.userprofile.visibility.presentations.viewmodel.UserProfileVisibilityViewModel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import personalize.usecases.SetPrivacyStateInvoke
import world.eve.coto.R

class SaveVisibilityOption(
    private val viewModel: UserProfileVisibilityViewModel,
    private val visibilityOption: Int
) {

    suspend operator fun invoke() {
        when (
            val response = withContext(viewModel.profileRepository.dispatcherProvider.io) {
                SetPrivacyStateInvoke(viewModel.profileRepository, visibilityOption)()
            }
        ) {
            is Result2.Success -> {
                viewModel.uiState.update {
                    it.copy(
                        isLoading = false,
                        screenEvent = ScreenEvent.ErrorStateMessage(R.string.save_success)
                    )
                }
                // Navigation is launched on the main dispatcher in the view model's scope, so
                // invoke returns without waiting for it.
                viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main) {
                    VisibilityBackClick(viewModel).invoke()
                }
            }

            is Result2.Failure -> {
                // Only a GenericApiError supplies a message; other errors pass null.
                when (val error = response.error) {
                    is ErrorState.GenericApiError -> {
                        viewModel.onFailure(error.error.message)
                    }

                    else -> {
                        viewModel.onFailure(null)
                    }
                }
            }
        }
    }
}
