package app.community.members

import com.zalroria.coto.domain.models.community.ParticipationStatus
import com.zalroria.coto.features.common.userlisting.presentation.viewmodels.UsersListingViewModel

/** Dispatches the `getUserList` intent for a participation status (function-ref form). */
internal class GetUserListStatusRefCallback(
    private val viewModel: UsersListingViewModel,
) : (ParticipationStatus) -> Unit {
    /**
     * Makes the same call as GetUserListStatusCallback. Either fits where a (ParticipationStatus)
     * -> Unit is expected.
     */
    override fun invoke(status: ParticipationStatus): Unit =
        viewModel.getUserList(status)
}
