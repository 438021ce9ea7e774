/*
 * Loads the signed-in user's id from the repository and stores it, together with the cached
 * referral toast message, in the shared view state.
 */
package globalsearch.viewmodel

import app.core.result.Result2
import com.zalroria.coto.feature.globalsearch.presentation.viewmodel.GlobalSearchViewModelImpl
import kotlinx.coroutines.flow.update

class FetchUserIdJob(
    private val viewModel: GlobalSearchViewModelImpl,
) {
    suspend operator fun invoke() {
        // The repository call runs inside update's lambda, so if the state changes concurrently,
        // update may rerun the lambda and call the repository again.
        viewModel.viewState.update { state ->
            val result =
                when (val response = viewModel.userRepository()) {
                    is Result2.Success -> response.value
                    is Result2.Failure -> ""
                }
            state.copy(
                userId = result,
                copyToastMessage = viewModel.referralCachedConfigsUseCase.getToastMessage(),
            )
        }
    }
}
