package app.community.members

import com.zalroria.coto.domain.models.community.ParticipationStatus
import com.zalroria.coto.features.common.userlisting.presentation.viewmodels.UsersListingViewModel

/** Retries the user-list load for a given participation status. */
internal class RetryStatusCallback(
    private val viewModel: UsersListingViewModel,
) : (ParticipationStatus) -> Unit {
    /**
     * The status is forwarded unchanged to retry. RetryJoinedUsersAction is the fixed-JOINED form.
     */
    override fun invoke(status: ParticipationStatus): Unit =
        viewModel.retry(status)
}
