/*
 * Serves as the paging source factory for the sent tab. It uses the view model's preferences and
 * asks for SENT connections matching the search text, which is fixed when the factory is built.
 */
package app.connections2

import com.zalroria.coto.apis.user.main.userinfo.domain.models.ConnectionStatus
import com.zalroria.coto.apis.user.main.userinfo.domain.models.UserConnectionRequestParams
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabSentViewModel
import app.user.paging.UserConnectionsPagingSource

class SentConnectionRequest(
    private val viewModel: ConnectionsTabSentViewModel,
    private val searchStr: String,
) : () -> UserConnectionsPagingSource {
    /**
     * Paging calls the factory again after each invalidation and needs a new source every time, so
     * none is reused.
     */
    override fun invoke(): UserConnectionsPagingSource =
        UserConnectionsPagingSource(
            viewModel.preferences,
            UserConnectionRequestParams(
                searchStr,
                connectionStatus = ConnectionStatus.SENT,
            ),
        )
}
