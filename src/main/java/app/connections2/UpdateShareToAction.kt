/*
 * Stores a share link request result in the view model's state, replacing only the
 * shareLinkRequestState field through an atomic update.
 */
package app.connections2

import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsViewModel
import data.remote.LoadResult
import kotlinx.coroutines.flow.update

class UpdateShareToAction(private val viewModel: ConnectionsViewModel, private val shareTo: LoadResult) {
    operator fun invoke() {
        viewModel.state.update {
            it.copy(shareLinkRequestState = shareTo)
        }
    }
}
