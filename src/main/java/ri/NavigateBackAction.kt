package ri

import com.zalroria.coto.features.common.ixtania.presentation.viewmodel.IxtaNiaViewModel

/**
 * Wraps the view model call so it fits any () -> Unit slot.
 */
class NavigateBackAction(private val viewModel: IxtaNiaViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.navigateBack()
    }
}
