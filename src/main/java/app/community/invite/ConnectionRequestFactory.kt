/*
 * Acts as a zero-argument function that builds a new UserConnectionsPagingSource on each call,
 * wiring the view model's connection repository and its onFailure handler into it.
 */
package app.community.invite

import com.zalroria.coto.apis.user.main.userinfo.domain.models.ConnectionStatus
import com.zalroria.coto.apis.user.main.userinfo.domain.models.UserConnectionRequestParams
import com.zalroria.coto.features.communityprofile.addmembers.presentation.InviteMembersToCommunityViewModel
import app.user.paging.UserConnectionsPagingSource

/**
 * Initialize paging source with UseCase(repository), users request-params, and an error
 * function.
 */
internal class ConnectionRequestFactory(
    private val viewModel: InviteMembersToCommunityViewModel,
    private val userId: String,
) : () -> UserConnectionsPagingSource {
    /**
     * communityId is read from the view model at each call, while userId stays fixed. Only
     * connections with CONNECTED status are requested.
     */
    override fun invoke(): UserConnectionsPagingSource =
        UserConnectionsPagingSource(
            getUserConnectionsUseCase = viewModel.connectionRepository,
            params = UserConnectionRequestParams(
                userId = userId,
                communityId = viewModel.communityId,
                connectionStatus = ConnectionStatus.CONNECTED,
            ),
            onFailure = viewModel::onFailure,
        )
}
