package app.community.ui

import com.zalroria.coto.features.communityprofile.profilescreen.presentation.viewmodels.CommunityProfileViewModel

/**
 * Click handler that triggers the ViewModel's onMembersClicked() method.
 */
class MembersClickedAction(
    private val viewModel: CommunityProfileViewModel
) : () -> Unit {

    /**
     * Invokes the members clicked action on the ViewModel.
     */
    override fun invoke() {
        // The view model is fixed at construction, and every click reaches that same instance.
        viewModel.onMembersClicked()
    }
}
