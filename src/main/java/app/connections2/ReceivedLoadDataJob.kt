/*
 * Builds a pager for received connection requests that match the current search text. It caches
 * the pager in the view model's scope and feeds its pages into the view model's received-pages
 * collector.
 */
package app.connections2

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.cachedIn
import com.zalroria.coto.apis.user.main.userinfo.domain.models.ConnectionStatus
import com.zalroria.coto.apis.user.main.userinfo.domain.models.UserConnectionRequestParams
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabReceivedViewModel
import app.user.paging.UserConnectionsPagingSource
import timber.log.Timber

class ReceivedLoadDataJob(private val viewModel: ConnectionsTabReceivedViewModel) {
    /**
     * loads list of users to display on the tab. does it using paging source
     */
    suspend operator fun invoke() {
        Timber.i("Loading connections in Connection tab")

        val text = viewModel.fetchSearchText()

        val scope = viewModel.viewModelScope
        val config = viewModel.dataProvider.store
        // This is a factory rather than a single source, so the Pager can create a new source
        // after invalidation. Every source it makes reuses the search text read above.
        val pagingSource = {
            UserConnectionsPagingSource(
                viewModel.preferences,
                UserConnectionRequestParams(text, connectionStatus = ConnectionStatus.RECEIVED)
            )
        }

        val pager = Pager(config = config, pagingSourceFactory = pagingSource).flow.cachedIn(scope)

        pager.collect(viewModel.receivedPages)
    }
}
