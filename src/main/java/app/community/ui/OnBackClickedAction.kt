package app.community.ui

import com.zalroria.coto.features.communityprofile.profilescreen.presentation.viewmodels.CommunityProfileViewModel

/**
 * Callback that handles back navigation from the community profile screen.
 */
class OnBackClickedAction(
    private val viewModel: CommunityProfileViewModel
) : () -> Unit {

    /**
     * Invokes the back navigation callback.
     */
    override fun invoke() {
        // Keeps no state of its own; each call goes straight to the view model.
        viewModel.onBackClicked()
    }
}
