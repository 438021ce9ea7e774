package ri

import com.zalroria.coto.features.common.ixtania.presentation.viewmodel.IxtaNiaViewModel

/**
 * Passes true to onShareClicked; the false variant is ShareNotifyFalseAction.
 */
class ShareNotifyTrueAction(private val viewModel: IxtaNiaViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onShareClicked(true)
    }
}
