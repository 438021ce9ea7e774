/*
 * Toggles membership in the current community from a bottom-bar click, based on the participation
 * status passed in. A pending request is cancelled, a non-member joins, and any other status,
 * including null, does nothing. Each acting branch sets the loading flag first, then calls the
 * request use case with the current community id. On success it emits a community event and writes
 * the new participation state into uiState with loading cleared. On failure the error goes to
 * onFailureCommunity.
 */
package app.communityfeed.coroutines

import com.zalroria.coto.domain.models.community.JoiningTypeKind
import com.zalroria.coto.domain.models.community.ParticipationStatus
import com.zalroria.coto.features.communityfeed.feedlanding.presentation.viewmodel.CommunityFeedViewModel
import app.event.CommunityEvent
import kotlinx.coroutines.flow.update
import app.core.result.Result2
import timber.log.Timber
import world.eve.coto.R

class BottomBarClickHandler(
    private val status: ParticipationStatus?,
    private val viewModel: CommunityFeedViewModel,
) {
    suspend fun handle() {
        when (status) {
            ParticipationStatus.REQUESTED -> {
                viewModel.uiState.update { it.copy(isLoading = true) }
                // The id is read from viewModel.communityId at click time, so the request targets
                // whichever community is current when handle runs.
                when (val result = viewModel.communityRequestUseCases.cancelJoinRequest(viewModel.communityId.value)) {
                    is Result2.Success -> {
                        // Close is emitted before the state update; CommunityEventsCollector
                        // reacts to it by calling updateCommunity.
                        viewModel.communityEvent.emit(CommunityEvent.Close)
                        viewModel.uiState.update {
                            it.copy(
                                isLoading = false,
                                participationType = ParticipationStatus.NOT_JOINED,
                                screenToast = R.string.join_request_canceled
                            )
                        }
                    }

                    is Result2.Failure -> {
                        // Failure handling, including any reset of isLoading, is left to
                        // onFailureCommunity.
                        viewModel.onFailureCommunity(result.error)
                    }

                    else -> {
                        // no op
                    }
                }
            }

            ParticipationStatus.NOT_JOINED -> {
                viewModel.uiState.update { it.copy(isLoading = true) }
                val result = viewModel.communityRequestUseCases.joinCommunity(viewModel.communityId.value)
                when (result) {
                    is Result2.Success -> {
                        // The returned community may be null; the fallbacks below then set both
                        // participation status and join type to UNKNOWN.
                        val community = result.value
                        viewModel.communityEvent.emit(CommunityEvent.Loading)
                        Timber.i("onSuccessCommunityRequest")
                        viewModel.uiState.update {
                            it.copy(
                                isLoading = false, participationType = community?.participationStatus
                                    ?: ParticipationStatus.UNKNOWN, joinType = community?.joiningType?.kind
                                    ?: JoiningTypeKind.UNKNOWN
                            )
                        }
                    }

                    is Result2.Failure -> viewModel.onFailureCommunity(result.error)
                    else -> {}
                }

            }

            else -> {
                // No action
            }
        }
    }
}
