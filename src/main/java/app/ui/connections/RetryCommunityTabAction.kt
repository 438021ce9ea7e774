/*
 * Retry callback for a community tab that passes the user id and participation status captured at
 * construction to the view model's retry.
 */
package app.ui.connections

import com.zalroria.coto.domain.models.community.ParticipationStatus
import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserCommunityTabViewModel

class RetryCommunityTabAction(
    private val viewModel: UserCommunityTabViewModel,
    private val listId: String,
    private val status: ParticipationStatus
) : Function0<Unit> {
    override fun invoke() {
        viewModel.retry(listId, status)
    }
}
