package app.feedpost

import kotlinx.coroutines.flow.update
import app.ui.model.JoinAction
import app.feedpost.FeedMediaPostWidgetStateModelImpl

internal class CommunityJoinCoroutine constructor(
    private val viewModel: FeedMediaPostWidgetStateModelImpl,
    private val userAliasId: String,
    private val sourceType: JoinAction,
    private val communityId: String,
) {
    suspend operator fun invoke() {
        viewModel.run {
            // Success only clears isLoading. On failure, onFailure is called and isLoading is not
            // reset here.
            postInteractor.joinCommunityFromPost(
                userAliasId,
                sourceType,
                communityId,
                onSuccess = {
                    _state.update { it.copy(isLoading = false) }
                },
                onError = {
                    onFailure(it)
                }
            )
        }
    }
}
