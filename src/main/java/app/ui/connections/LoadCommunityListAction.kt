/*
 * Callback that requests a community list from the view model for the user id and participation
 * status fixed at construction.
 */
package app.ui.connections

import com.zalroria.coto.domain.models.community.ParticipationStatus
import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserCommunityTabViewModel

class LoadCommunityListAction(
    private val viewModel: UserCommunityTabViewModel,
    private val listId: String,
    private val status: ParticipationStatus
) : Function0<Unit> {
    override fun invoke() {
        viewModel.getCommunityList(listId, status)
    }
}
