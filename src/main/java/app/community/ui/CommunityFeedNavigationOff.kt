package app.community.ui

import com.zalroria.coto.features.communityprofile.profilescreen.presentation.viewmodels.CommunityProfileViewModel

/**
 * Callback that navigates to the community feed with a `false` flag.
 */
class CommunityFeedNavigationOff(
    private val viewModel: CommunityProfileViewModel
) : () -> Unit {
    /**
     * Invokes the community feed navigation with false value.
     */
    override fun invoke() {
        // Always passes false; CommunityFeedNavigationOn makes the same call with true.
        viewModel.onNavigateCommunityFeed(false)
    }
}
