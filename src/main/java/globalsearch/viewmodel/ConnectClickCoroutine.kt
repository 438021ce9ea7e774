/*
 * Handles a connect click for one user: it fetches through impressionUseCase, then passes the
 * value to onConnectionRequestSuccess or the error to onRequestFailure.
 */
package globalsearch.viewmodel

import com.zalroria.coto.feature.globalsearch.presentation.viewmodel.GlobalSearchViewModelImpl
import app.core.result.Result2

internal class ConnectClickCoroutine(
    private val viewModel: GlobalSearchViewModelImpl,
    private val userId: String,
) {
    /**
     * Result2 has only the Success and Failure branches here, so each outcome reaches exactly one
     * view model callback.
     */
    suspend operator fun invoke() {
        when (val result = viewModel.impressionUseCase.fetch(userId)) {
            is Result2.Success -> viewModel.onConnectionRequestSuccess(result.value)
            is Result2.Failure -> viewModel.onRequestFailure(result.error)
        }
    }
}
