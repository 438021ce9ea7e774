/*
 * Sends a community join request through the post interactor, clearing the loading flag on success
 * and reporting any error through showError.
 */
package app.feedpost

import kotlinx.coroutines.flow.update
import app.ui.model.JoinAction

internal class CommunityJoinCoroutine constructor(
    private val viewModel: FeedPostViewModel,
    private val userAliasId: String,
    private val sourceType: JoinAction,
    private val communityId: String,
) {
    suspend operator fun invoke() {
        viewModel.run {
            // isLoading is left unchanged on error; only onSuccess resets it.
            postInteractor.onCommunityRequestCtaClick(
                userAliasId,
                sourceType,
                communityId,
                onSuccess = {
                    state.update { it.copy(isLoading = false) }
                },
                onError = {
                    showError(it)
                }
            )
        }
    }
}
