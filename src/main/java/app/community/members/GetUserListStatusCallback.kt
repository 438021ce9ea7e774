/*
 * Wraps a UsersListingViewModel so a user-list request for any participation status can be passed
 * around as a plain function value.
 */
package app.community.members

import com.zalroria.coto.domain.models.community.ParticipationStatus
import com.zalroria.coto.features.common.userlisting.presentation.viewmodels.UsersListingViewModel

/** Dispatches the `getUserList` intent for a participation status. */
internal class GetUserListStatusCallback(
    private val viewModel: UsersListingViewModel,
) : (ParticipationStatus) -> Unit {
    override fun invoke(status: ParticipationStatus): Unit =
        viewModel.getUserList(status)
}
