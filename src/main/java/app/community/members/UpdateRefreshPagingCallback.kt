package app.community.members

import com.zalroria.coto.domain.models.community.ParticipationStatus
import com.zalroria.coto.features.common.userlisting.presentation.viewmodels.UsersListingViewModel

/** Forwards a user-list refresh request for a given participation status. */
internal class UpdateRefreshPagingCallback(
    private val viewModel: UsersListingViewModel,
) : (ParticipationStatus) -> Unit {
    /**
     * Any status is forwarded unchanged. RefreshJoinedUsersAction is the fixed-JOINED counterpart
     * of this call.
     */
    override fun invoke(status: ParticipationStatus): Unit =
        viewModel.updateRefreshPagingData(status)
}
