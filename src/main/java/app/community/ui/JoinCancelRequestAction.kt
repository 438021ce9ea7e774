package app.community.ui

import com.zalroria.coto.features.communityprofile.profilescreen.presentation.viewmodels.CommunityProfileViewModel

/**
 * Click handler that triggers the ViewModel's joinCancelRequestCommunity() method.
 *
 * @param viewModel The ViewModel that handles community join/cancel join requests
 */
class JoinCancelRequestAction(
    private val viewModel: CommunityProfileViewModel
) : () -> Unit {

    /**
     * Invokes the join cancel request action on the ViewModel.
     */
    override fun invoke() {
        // No argument is passed, so whether this joins or cancels is decided inside the view
        // model.
        viewModel.joinCancelRequestCommunity()
    }
}
