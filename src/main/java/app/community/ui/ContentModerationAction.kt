package app.community.ui

import com.zalroria.coto.features.communityprofile.profilescreen.presentation.viewmodels.ContentModerationViewModelImpl

/**
 * Action callback that requests the content moderation data from the ViewModel.
 *
 * @param viewModel The ContentModerationViewModelImpl instance to handle the action
 */
class ContentModerationAction(
    private val viewModel: ContentModerationViewModelImpl
) : () -> Unit {
    /**
     * Takes the concrete ContentModerationViewModelImpl, not the CommunityProfileViewModel the
     * other actions use.
     */
    override fun invoke() {
        viewModel.getContentModeration()
    }
}
