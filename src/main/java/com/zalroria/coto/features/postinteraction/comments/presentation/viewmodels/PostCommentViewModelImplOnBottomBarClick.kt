/*
 * Acts on a bottom bar tap according to the card's join state. A MemberResolver state sends a join
 * request, a CancelStateResolver state withdraws a pending one, and any other state does nothing.
 * Both active paths read the community id from the current state and branch on the Result2
 * outcome, with failures going to onFailureCommunityRequest.
 */
package com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels

import app.core.result.Result2
import app.event.CommunityEvent
import app.ui.model.JoinActionResolver
import kotlinx.coroutines.flow.update
import world.eve.coto.R

internal suspend fun PostCommentViewModelImpl.onBottomBarClickAction(participantState: JoinActionResolver) =
    when (participantState) {
        JoinActionResolver.MemberResolver -> {
            // Loading is raised before the suspend call. In the cancel path the success branch
            // lowers it again in the same update that resets the card.
            state.update { it.copy(isLoading = true) }
            val community = state.value.communityId
            when (val result = communityRequestUseCases.joinCommunity(community)) {
                is Result2.Success -> onSuccessCommunityRequest(result.value)
                is Result2.Failure -> onFailureCommunityRequest(result.error)
            }
        }

        JoinActionResolver.CancelStateResolver -> {
            state.update { it.copy(isLoading = true) }
            val community = state.value.communityId
            when (val result = communityRequestUseCases.cancelJoinRequest(community)) {
                is Result2.Success -> {
                    // The Close event is emitted before the state update, so listeners hear of the
                    // cancellation before the card's join state changes.
                    communityEvent.emit(CommunityEvent.Close)
                    // The request is gone, so the card's join state is reset and a notice is shown
                    state.update {
                        it.copy(
                            isLoading = false,
                            feedPostCardState = it.feedPostCardState.copy(
                                participantState = JoinActionResolver.UnknownStateResolver
                            ),
                            screenToast = R.string.join_request_canceled
                        )
                    }
                }

                is Result2.Failure -> onFailureCommunityRequest(result.error)
            }
        }

        else -> Unit
    }
