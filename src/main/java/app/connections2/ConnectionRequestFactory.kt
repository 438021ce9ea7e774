/*
 * Supplies the pagingSourceFactory for LoadDataJob's Pager: each call builds a
 * UserConnectionsPagingSource limited to one user's CONNECTED connections.
 */
package app.connections2

import com.zalroria.coto.apis.user.main.userinfo.domain.models.ConnectionStatus
import com.zalroria.coto.apis.user.main.userinfo.domain.models.UserConnectionRequestParams
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabConnectedViewModel
import app.user.paging.UserConnectionsPagingSource

internal class ConnectionRequestFactory(private val viewModel: ConnectionsTabConnectedViewModel, private val userId: String) : () -> UserConnectionsPagingSource {
    /**
     * Returns a new source on every call, as Pager requires once an earlier source is invalidated,
     * and rereads the view model's preferences each time.
     */
    override fun invoke(): UserConnectionsPagingSource {
        val preferences = viewModel.preferences

        return UserConnectionsPagingSource(
            preferences,
            UserConnectionRequestParams(
                userId = userId,
                connectionStatus = ConnectionStatus.CONNECTED,
            )
        )
    }
}
