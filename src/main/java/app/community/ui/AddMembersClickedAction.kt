package app.community.ui

import com.zalroria.coto.features.communityprofile.profilescreen.presentation.viewmodels.CommunityProfileViewModel

/**
 * Callback that handles the add members click action in the community profile screen.
 *
 * @param viewModel The CommunityProfileViewModel instance to handle the add members click action.
 */
class AddMembersClickedAction(
    private val viewModel: CommunityProfileViewModel
) : () -> Unit {
    override fun invoke() {
        // The literal "community_profile" is always passed; this class never sends any other
        // value.
        viewModel.onAddMembersClicked("community_profile")
    }
}
