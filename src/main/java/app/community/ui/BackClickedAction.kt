package app.community.ui

import com.zalroria.coto.features.communityprofile.profilescreen.presentation.viewmodels.CommunityProfileViewModel

/**
 * Action callback for back navigation.
 *
 * @param viewModel The CommunityProfileViewModel to trigger back navigation on
 */
class BackClickedAction(
    private val viewModel: CommunityProfileViewModel
) : () -> Unit {

    /**
     * Each invocation forwards to the view model; nothing is kept between calls.
     */
    override fun invoke() {
        viewModel.onBackClicked()
    }
}
