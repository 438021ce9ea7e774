/*
 * Suspending helper that asks the community tab view model for communities in the given
 * participation status for a user.
 */
package app.ui.connections

import com.zalroria.coto.domain.models.community.ParticipationStatus
import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserCommunityTabViewModel

suspend fun CommunityListSecondaryEffect(
    listId: String,
    viewModel: UserCommunityTabViewModel,
    status: ParticipationStatus
) {

    // An empty id skips the request entirely.
    if (listId.isNotEmpty()) {
            viewModel.getCommunityList(
                userId = listId,
                participationStatus = status,
            )
    }
}
