/*
 * Handles a reject click as a plain (String, String, Int) function, so it starts its own coroutine
 * instead of suspending. It sets isLoading at once, then fetches through connectionUseCase on the
 * main dispatcher and reports the result to the view model.
 */
package globalsearch.viewmodel

import androidx.lifecycle.viewModelScope
import com.zalroria.coto.feature.globalsearch.presentation.viewmodel.GlobalSearchViewModelImpl
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.core.result.Result2
import timber.log.Timber

internal class RejectUserConnectionClickReference(
    private val receiver: GlobalSearchViewModelImpl,
) : (String, String, Int) -> Unit {
    override fun invoke(
        userId: String,
        postId: String,
        itemRank: Int,
    ) {
        Timber.i("onRejectUserConnectionClick")

        receiver.viewState.update {
            it.copy(isLoading = true)
        }

        // Because the launch runs in viewModelScope, the fetch is cancelled when the view model is
        // cleared.
        receiver.viewModelScope.launch(receiver.dispatcherProvider.main) {
            when (val result = receiver.connectionUseCase.fetch(userId)) {
                is Result2.Success -> receiver.onConnectionRequestSuccess(result.value)
                is Result2.Failure -> receiver.onRequestFailure(result.error)
            }
        }
    }
}
