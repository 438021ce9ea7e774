/*
 * Turns a retry of the JOINED participants list into a no-argument callback, with the status fixed
 * so callers need not supply it.
 */
package app.community.members

import com.zalroria.coto.domain.models.community.ParticipationStatus
import com.zalroria.coto.features.common.userlisting.presentation.viewmodels.UsersListingViewModel

/** Retries the joined participants (members) list load. */
internal class RetryJoinedUsersAction(private val viewModel: UsersListingViewModel) : () -> Unit {
    override fun invoke(): Unit =
        viewModel.retry(ParticipationStatus.JOINED)
}
