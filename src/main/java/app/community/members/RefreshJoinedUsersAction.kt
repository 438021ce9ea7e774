package app.community.members

import com.zalroria.coto.domain.models.community.ParticipationStatus
import com.zalroria.coto.features.common.userlisting.presentation.viewmodels.UsersListingViewModel

/** Refreshes the paging data of the joined participants (members) list. */
internal class RefreshJoinedUsersAction(private val viewModel: UsersListingViewModel) : () -> Unit {
    /**
     * Refreshes only the JOINED paging data. Other statuses need UpdateRefreshPagingCallback.
     */
    override fun invoke(): Unit =
        viewModel.updateRefreshPagingData(ParticipationStatus.JOINED)
}
