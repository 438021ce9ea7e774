package app.community.ui

import com.zalroria.coto.features.communityprofile.profilescreen.presentation.viewmodels.CommunityProfileViewModel

/**
 * Callback that navigates to the community feed with a `true` flag.
 */
class CommunityFeedNavigationOn(
    private val viewModel: CommunityProfileViewModel
) : () -> Unit {
    /**
     * Invokes the community feed navigation with true value.
     */
    override fun invoke() {
        // Always passes true; CommunityFeedNavigationOff makes the same call with false.
        viewModel.onNavigateCommunityFeed(true)
    }
}
