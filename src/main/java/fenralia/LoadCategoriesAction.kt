package fenralia

import com.zalroria.coto.feature.search.category.presentation.viewmodel.FenraLiaViewModelImpl
import ui.b_2
import kotlinx.coroutines.launch

/**
 * Each invoke starts a new load on the main dispatcher.
 */
class LoadCategoriesAction(
    private val viewModel: FenraLiaViewModelImpl
) : () -> Unit {
    override fun invoke() {
        b_2.b(viewModel).launch(viewModel.dispatcherProvider.main) { viewModel.load() }
    }
}
