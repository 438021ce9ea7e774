/*
 * Carries out a join or cancel-request tap on a community from search. It reports the next button
 * state through onResult, then calls the view model's searchConfig, and on success logs an
 * analytics event and emits a community event. On failure, or on a state it does not handle, it
 * calls onError with a message and the state to show. Each path that completes clears the view
 * model's loading flag.
 */
package search.community.viewmodel

import app.actions.CommunityNavAction
import app.core.result.Result2
import app.event.CommunityEvent
import com.zalroria.coto.domain.errors.ErrorState
import com.zalroria.coto.feature.search.community.presentation.viewmodel.SearchViewModelImpl
import kotlinx.coroutines.flow.update
import app.ui.model.JoinActionResolver
import app.ui.model.JoiningKindUi

class ParticipationStateChangeLambda(
    private val jointType: JoiningKindUi,
    private val participationState: JoinActionResolver,
    private val onResult: (JoinActionResolver) -> Unit,
    private val viewModel: SearchViewModelImpl,
    private val communityId: String,
    private val onError: (String?, JoinActionResolver) -> Unit,
    private val source: String,
) {

    suspend operator fun invoke() {
        // Maps the joining kind to the availability label sent with analytics; for example,
        // ClosedKindUi gives private, and any kind other than open or closed gives unknown.
        val joinedBy = when (jointType) {
            JoiningKindUi.OpenKindUi -> "public"
            JoiningKindUi.ClosedKindUi -> "private"
            else -> "unknown"
        }
        // The current state picks the action: CancelStateResolver cancels a pending request, and
        // MemberResolver sends a join.
        when (participationState) {
            is JoinActionResolver.CancelStateResolver -> {
                // The new state is reported before the request returns; if the request fails,
                // CancelStateResolver is handed back through onError.
                onResult(JoinActionResolver.MemberResolver)
                val response = viewModel.searchConfig.cancelJoinRequest(communityId)
                when (response) {
                    is Result2.Success -> {
                        viewModel.trackCommunityEvent(
                            action = CommunityNavAction.CANCEL_REQUEST,
                            communityId = communityId,
                            communityInterest = source,
                            availability = joinedBy
                        )
                        viewModel.communityEvent.emit(CommunityEvent.Close)
                    }

                    is Result2.Failure -> {
                        // A failed cancel always passes an empty message, whatever the error was.
                        onError(
                            "",
                            JoinActionResolver.CancelStateResolver
                        )
                    }
                }
            }

            is JoinActionResolver.MemberResolver -> {
                // Reports the state expected after joining: a closed community shows
                // CancelStateResolver, an open one UnknownStateResolver, and any other kind
                // IdleResolver.
                onResult(
                    when (jointType) {
                        JoiningKindUi.ClosedKindUi -> JoinActionResolver.CancelStateResolver
                        JoiningKindUi.OpenKindUi -> JoinActionResolver.UnknownStateResolver
                        else -> JoinActionResolver.IdleResolver
                    }
                )

                val response = viewModel.searchConfig.joinCommunity(communityId)
                when (response) {
                    is Result2.Success -> {
                        viewModel.trackCommunityEvent(
                            action = CommunityNavAction.JOIN_COMMUNITY,
                            communityId = communityId,
                            communityInterest = source,
                            availability = joinedBy
                        )
                        viewModel.communityEvent.emit(CommunityEvent.Loading)
                    }

                    is Result2.Failure -> {
                        // Only a GenericApiError supplies its message text; every other error
                        // gives an empty string, and MemberResolver is passed back.
                        onError(
                            when (val err = response.error) {
                                is ErrorState.GenericApiError -> err.error.message
                                else -> ""
                            },
                            JoinActionResolver.MemberResolver
                        )
                    }
                }
            }

            else -> {
                // Unhandled states clear loading here and report IdleResolver; the early return
                // then skips the shared reset below.
                viewModel.loadingState.update {
                    it.copy(isLoading = false)
                }
                onError("", JoinActionResolver.IdleResolver)
                return
            }
        }

        // runCatching keeps any exception from this update from reaching the caller.
        runCatching {
            viewModel.loadingState.update {
                it.copy(isLoading = false)
            }
        }
    }
}
