/*
 * Joins a community or cancels a pending join request through the view model's user repository,
 * with the resolver passed in choosing the action. On success it logs a tracking event tagged with
 * the source and an availability label, then emits a community event and calls onComplete. On
 * failure, or for any other resolver, it calls onError instead.
 */
package app.raltelio.effects

import app.actions.CommunityNavAction
import app.core.result.Result2
import app.event.CommunityEvent
import app.ui.model.JoinActionResolver
import app.ui.model.JoiningKindUi
import com.zalroria.coto.domain.errors.ErrorState
import com.zalroria.coto.features.community.raltelio.presentation.viewmodel.SeeAllCommunitiesViewModelImpl

internal class ParticipationStateChangedContinuation(
    private val jointTypeState: JoiningKindUi,
    private val participationState: JoinActionResolver,
    private val viewModel: SeeAllCommunitiesViewModelImpl,
    private val communityId: String,
    private val onError: (String?) -> Unit,
    private val source: String,
    private val onComplete: () -> Unit,
) {

    suspend operator fun invoke() {
        // OpenKindUi gives public, ClosedKindUi gives private and any other kind gives unknown;
        // the label is used only in the tracking calls.
        val joinStateText = when (jointTypeState) {
            is JoiningKindUi.OpenKindUi -> "public"
            is JoiningKindUi.ClosedKindUi -> "private"
            else -> "unknown"
        }
        when (participationState) {
            is JoinActionResolver.MemberResolver -> {
                when (val result = viewModel.userRepository.joinCommunity(communityId)) {
                    is Result2.Success -> {
                        viewModel.trackCommunityExplore(
                            CommunityNavAction.JOIN_COMMUNITY,
                            communityId = communityId,
                            interest = source,
                            availability = joinStateText,
                        )
                        // The event collector turns Loading into loadCommunityItems, so the list
                        // refreshes after a join; onComplete runs only once the emit returns.
                        viewModel.communityEvent.emit(CommunityEvent.Loading)
                        onComplete()
                    }
                    is Result2.Failure -> {
                        // Only a GenericApiError passes its inner message on, and that message may
                        // be null; every other error passes an empty string.
                        when (val error = result.error) {
                            is ErrorState.GenericApiError -> onError(error.error.message)
                            else -> onError("")
                        }
                    }
                }
            }
            is JoinActionResolver.CancelStateResolver -> {
                when (val result = viewModel.userRepository.cancelJoinRequest(communityId)) {
                    is Result2.Success -> {
                        viewModel.trackCommunityExplore(
                            CommunityNavAction.CANCEL_REQUEST,
                            communityId = communityId,
                            interest = source,
                            availability = joinStateText,
                        )
                        // Close is also one of the events the collector maps to a reload, so
                        // cancelling a request refreshes the list just as joining does.
                        viewModel.communityEvent.emit(CommunityEvent.Close)
                        onComplete()
                    }
                    is Result2.Failure -> onError("")
                }
            }
            else -> onError("")
        }
    }
}
