/*
 * Handles a tap on withdraw in a user card by launching WithdrawClickCoroutine with the tapped
 * account id on the view model's scope and main dispatcher.
 */
package globalsearch.viewmodel

import androidx.lifecycle.viewModelScope
import com.zalroria.coto.feature.globalsearch.presentation.viewmodel.GlobalSearchViewModelImpl
import kotlinx.coroutines.launch
import timber.log.Timber

class WithdrawClickHandler(private val viewModel: GlobalSearchViewModelImpl) :
    Function3<String, String, Int, Unit> {
    override fun invoke(
        accountId: String,
        action: String,
        itemId: Int,
    ) {
        Timber.i("onWithdrawClick")
        // The handler returns at once without setting the loading flag, and the withdraw work runs
        // later in the coroutine.
        viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main) {
            WithdrawClickCoroutine(
                viewModel = viewModel,
                userId = accountId,
            ).invoke()
        }
    }
}
