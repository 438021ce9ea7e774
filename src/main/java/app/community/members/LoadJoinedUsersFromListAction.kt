/*
 * Holds a UsersListingViewModel and asks it for the JOINED user list each time it is invoked, so
 * it fits wherever a no-argument callback is expected.
 */
package app.community.members

import com.zalroria.coto.domain.models.community.ParticipationStatus
import com.zalroria.coto.features.common.userlisting.presentation.viewmodels.UsersListingViewModel

/** Loads the joined participants (members) list. */
internal class LoadJoinedUsersFromListAction(
    private val viewModel: UsersListingViewModel,
) : () -> Unit {
    override fun invoke(): Unit =
        viewModel.getUserList(ParticipationStatus.JOINED)
}
