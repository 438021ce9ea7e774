/*
 * Handles a tap on accept for a pending user connection: it marks the shared view state as
 * loading, then runs AcceptUserConnectionClickCoroutine with the tapped account id on the view
 * model's scope.
 */
package globalsearch.viewmodel

import androidx.lifecycle.viewModelScope
import com.zalroria.coto.feature.globalsearch.presentation.viewmodel.GlobalSearchViewModelImpl
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

class AcceptUserConnectionClickHandler(private val viewModel: GlobalSearchViewModelImpl) :
    Function3<String, String, Int, Unit> {
    override fun invoke(
        accountId: String,
        action: String,
        itemId: Int,
    ) {
        Timber.i("onAcceptUserConnectionClick")
        // The loading flag is set synchronously, before the coroutine starts, so the screen can
        // show progress at once.
        viewModel.viewState.update { it.copy(isLoading = true) }
        viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main) {
            AcceptUserConnectionClickCoroutine(
                viewModel = viewModel,
                userId = accountId,
            ).invoke()
        }
    }
}
