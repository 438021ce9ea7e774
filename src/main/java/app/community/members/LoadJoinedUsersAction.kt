/*
 * Binds the JOINED participation status to a UsersListingViewModel so the joined-members load can
 * be handed out as a no-argument callback.
 */
package app.community.members

import com.zalroria.coto.domain.models.community.ParticipationStatus
import com.zalroria.coto.features.common.userlisting.presentation.viewmodels.UsersListingViewModel

/** Loads the joined participants (members) list. */
internal class LoadJoinedUsersAction(private val viewModel: UsersListingViewModel) : () -> Unit {
    override fun invoke(): Unit =
        viewModel.getUserList(ParticipationStatus.JOINED)
}
