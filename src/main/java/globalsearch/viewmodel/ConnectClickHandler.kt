/*
 * Handles a tap on connect in a user card by launching ConnectClickCoroutine with the tapped
 * account id on the view model's scope and main dispatcher. Unlike the accept handler, it does not
 * set the loading flag.
 */
package globalsearch.viewmodel

import androidx.lifecycle.viewModelScope
import com.zalroria.coto.feature.globalsearch.presentation.viewmodel.GlobalSearchViewModelImpl
import kotlinx.coroutines.launch
import timber.log.Timber

class ConnectClickHandler(private val viewModel: GlobalSearchViewModelImpl) :
    Function3<String, String, Int, Unit> {
    override fun invoke(
        accountId: String,
        action: String,
        itemId: Int,
    ) {
        Timber.i("onConnectClick")
        // Running on viewModelScope means the work is cancelled when the view model is cleared.
        viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main) {
            ConnectClickCoroutine(
                viewModel = viewModel,
                userId = accountId,
            ).invoke()
        }
    }
}
