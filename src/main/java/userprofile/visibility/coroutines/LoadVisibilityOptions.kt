/*
 * Loads the privacy options through the view model's visibility use case. On success it writes
 * them into the UI state as selection items and clears the loading flag. On failure it reports
 * through the view model's onFailure.
 */
package userprofile.visibility.coroutines

import app.singleselection.SingleSelectionItem
import com.zalroria.coto.domain.errors.ErrorState
import com.zalroria.coto.features.userprofile.visibility.presentations.viewmodel.UserProfileVisibilityViewModel
import app.core.result.Result2
import kotlinx.coroutines.flow.update

class LoadVisibilityOptions(private val viewModel: UserProfileVisibilityViewModel) {

    suspend operator fun invoke() {
        when (val response = viewModel.visibilityUseCase()) {
            is Result2.Success -> {
                viewModel.uiState.update {
                    it.copy(
                        isLoading = false,
                        privacyOptionList = response.value.map {
                            SingleSelectionItem(
                                id = it.id.toString(),
                                title = it.title,
                                description = it.description,
                                isSelected = it.isChecked
                            )
                        }
                    )
                }
            }

            is Result2.Failure -> {
                // Only a GenericApiError carries a message to show; every other error passes null
                // to onFailure.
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
