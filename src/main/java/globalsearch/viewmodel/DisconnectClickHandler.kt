/*
 * Handles a tap on disconnect in a user card. It hands only the account id to
 * DisconnectClickCoroutine, launched on the view model's scope with the main dispatcher.
 */
package globalsearch.viewmodel

import androidx.lifecycle.viewModelScope
import com.zalroria.coto.feature.globalsearch.presentation.viewmodel.GlobalSearchViewModelImpl
import kotlinx.coroutines.launch
import timber.log.Timber

class DisconnectClickHandler(private val viewModel: GlobalSearchViewModelImpl) :
    Function3<String, String, Int, Unit> {
    override fun invoke(
        accountId: String,
        action: String,
        itemId: Int,
    ) {
        Timber.i("onDisconnectClick")
        // The handler returns at once, and the disconnect work runs later in the launched
        // coroutine.
        viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main) {
            DisconnectClickCoroutine(
                viewModel = viewModel,
                userId = accountId,
            ).invoke()
        }
    }
}
