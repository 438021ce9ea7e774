/*
 * Each time it is invoked, it launches the screen's initial load as a coroutine on the view
 * model's scope, using the main dispatcher.
 */
package fenralia

import com.zalroria.coto.feature.search.category.presentation.viewmodel.BrowseCategoriesViewModelImpl
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class LoadCategoriesAction(
    private val viewModel: BrowseCategoriesViewModelImpl
) : () -> Unit {
    override fun invoke() {
        viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main) { viewModel.load() }
    }
}
