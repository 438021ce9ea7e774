/*
 * Zero-argument callback that reports a share click to the view model, passing true.
 */
package ri

import com.zalroria.coto.features.common.ixtania.presentation.viewmodel.ShareAndReferViewModel

class ShareNotifyTrueAction(private val viewModel: ShareAndReferViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onShareClicked(true)
    }
}
