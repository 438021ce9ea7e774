/*
 * Zero-argument callback that reports a share click to the view model, passing false.
 */
package ri

import com.zalroria.coto.features.common.ixtania.presentation.viewmodel.ShareAndReferViewModel

class ShareNotifyFalseAction(private val viewModel: ShareAndReferViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onShareClicked(false)
    }
}
