/*
 * Factory function that builds a fresh invite data source on every call, backed by the see-all
 * view model's invite repository.
 */
package app.connections2

import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsSeeAllViewModel
import connections2.InviteToCotoDataSource

class PaginatedListFactory(private val viewModel: ConnectionsSeeAllViewModel): () -> InviteToCotoDataSource {
    override fun invoke(): InviteToCotoDataSource {
        return InviteToCotoDataSource(viewModel.inviteRepository)
    }
}
