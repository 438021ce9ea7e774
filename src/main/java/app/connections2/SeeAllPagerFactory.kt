/*
 * Each call builds a new network data source over the view model's connections repository. Because
 * it implements Function0, it fits wherever a no-argument factory is expected.
 */
package app.connections2

import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsSeeAllViewModel
import contacts.network.paging.GetMyNetworkDataSource

class SeeAllPagerFactory(private val viewModel: ConnectionsSeeAllViewModel) :
    Function0<GetMyNetworkDataSource> {
    /**
     * Creates pagination source.
     */
    override fun invoke() = GetMyNetworkDataSource(viewModel.connectionsRepository)
}
