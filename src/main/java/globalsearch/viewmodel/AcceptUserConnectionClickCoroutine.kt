/*
 * Handles an accept click for one user: it fetches through the view model's shareRepository, then
 * passes the value to onConnectionRequestSuccess or the error to onRequestFailure.
 */
package globalsearch.viewmodel

import com.zalroria.coto.feature.globalsearch.presentation.viewmodel.GlobalSearchViewModelImpl
import app.core.result.Result2

internal class AcceptUserConnectionClickCoroutine(
    private val viewModel: GlobalSearchViewModelImpl,
    private val userId: String,
) {
    /**
     * Suspends until the fetch returns, so the caller must run it inside a coroutine.
     */
    suspend operator fun invoke() {
        when (val result = viewModel.shareRepository.fetch(userId)) {
            is Result2.Success -> viewModel.onConnectionRequestSuccess(result.value)
            is Result2.Failure -> viewModel.onRequestFailure(result.error)
        }
    }
}
