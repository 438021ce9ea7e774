/*
 * Opens a user's profile when their card is tapped. It launches ItemClickedCoroutine with the
 * account id on the view model's scope, using the main dispatcher.
 */
package globalsearch.viewmodel

import androidx.lifecycle.viewModelScope
import com.zalroria.coto.feature.globalsearch.presentation.viewmodel.GlobalSearchViewModelImpl
import kotlinx.coroutines.launch
import timber.log.Timber

class ItemClickHandler(private val viewModel: GlobalSearchViewModelImpl) : Function1<String, Unit> {
    /**
     * Unlike the other card handlers, it receives only the account id.
     */
    override fun invoke(accountId: String) {
        Timber.i("onItemClicked :: To view user profile")
        viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main) {
            ItemClickedCoroutine(
                viewModel = viewModel,
                userId = accountId,
            ).invoke()
        }
    }
}
