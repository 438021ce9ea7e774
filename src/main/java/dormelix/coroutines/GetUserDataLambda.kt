/*
 * Loads user data on the main dispatcher, stores it in UI state and then starts category loading.
 * The id comes from interestsRepository, and a non-success result still reaches historyProvider as
 * an empty id. If the user lookup fails, the error goes to handleError and categories are not
 * loaded.
 */
package dormelix.coroutines

import androidx.lifecycle.viewModelScope
import app.core.result.Result2
import com.zalroria.coto.features.user.dormelix.presentation.viewmodel.PersonalizeInterestViewModelImpl
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class GetUserDataLambda(
    private val viewModel: PersonalizeInterestViewModelImpl
) {
    suspend operator fun invoke() {
        withContext(viewModel.dispatcherProvider.main) {
            viewModel.getHistorySettings()
            val currentUserId = when (val res = viewModel.interestsRepository()) {
                is Result2.Success -> res.value
                else -> ""
            }
            when (val user = viewModel.historyProvider(currentUserId)) {
                is Result2.Success -> {
                    val userData = user.value
                    Timber.i("onGetUserDataSuccess")
                    viewModel.uiState.update { it.copy(isLoading = false, user = userData) }
                    Timber.i("loadCategories")

                    // Launched rather than awaited, so invoke returns before categories load.
                    // isLoading is cleared just above and then set true again by
                    // LoadCategoriesLambda.
                    viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main) {
                        LoadCategoriesLambda(viewModel).invoke()
                    }
                }
                is Result2.Failure -> {
                    viewModel.handleError(user.error)
                }
            }
        }
    }
}
