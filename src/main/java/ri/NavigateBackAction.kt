/*
 * Zero-argument callback that asks the given view model to navigate back when invoked.
 */
package ri

import com.zalroria.coto.features.common.ixtania.presentation.viewmodel.ShareAndReferViewModel

class NavigateBackAction(private val viewModel: ShareAndReferViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.navigateBack()
    }
}
