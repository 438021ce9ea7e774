/*
 * Handles a join or cancel action from a community card. In a coroutine on the main dispatcher, it
 * first marks the card selected and maps the joining kind to an availability label. It then either
 * cancels a pending join request or joins, depending on the participation state. On success it
 * emits a community event and updates the participation status. On failure it deselects the card
 * and shows a server error. Any other state only deselects the card.
 */
package renvedex

import app.core.result.Result2
import app.event.CommunityEvent
import app.ui.model.JoinActionResolver
import app.ui.model.JoiningKindUi
import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.ParticipationStatusChangeModel
import com.zalroria.coto.domain.errors.ErrorState
import com.zalroria.coto.domain.models.community.ParticipationStatus
import kotlinx.coroutines.launch

internal class ParticipationStateChangedReference(
    private val viewModel: CommunityCardViewModel,
) : (ParticipationStatusChangeModel) -> Unit {
    override operator fun invoke(model: ParticipationStatusChangeModel) {
        viewModel.scope.launch(viewModel.dispatcherProvider.main) {
            // The card is marked selected before any request is made. Every failure path and the
            // fallback path clear it again, but the success paths do not clear it here.
            viewModel.setCardSelected(model.communityId, true)
            // OpenKindUi maps to "public" and ClosedKindUi to "private". Any other kind maps to
            // "unknown".
            val joinTypeSelected =
                when (model.jointTypeState) {
                    JoiningKindUi.OpenKindUi ->
                        "public"
                    JoiningKindUi.ClosedKindUi ->
                        "private"
                    else ->
                        "unknown"
                }
            when (model.participationState) {
                is JoinActionResolver.CancelStateResolver -> {
                    when (val result = viewModel.communityRequestUseCases.cancelJoinRequest(model.communityId)) {
                        is Result2.Success -> {
                            // After a cancel succeeds, the status is always set to NOT_JOINED,
                            // whatever the response contains, and Close is emitted first.
                            viewModel.communityEvent.emit(CommunityEvent.Close)
                            viewModel.updateParticipationStatus(
                                ParticipationStatus.NOT_JOINED,
                                model.communityId,
                                model.tag,
                                joinTypeSelected,
                            )
                        }
                        is Result2.Failure -> {
                            viewModel.setCardSelected(model.communityId, false)
                            // Only a GenericApiError passes its message to showServerError. Every
                            // other error type passes null.
                            when (result.error) {
                                is ErrorState.GenericApiError -> {
                                    val genericApiError = result.error
                                    viewModel.showServerError(genericApiError.error.message)
                                }
                                else ->
                                    viewModel.showServerError(null)
                            }
                        }
                    }
                }
                is JoinActionResolver.MemberResolver -> {
                    // After a join succeeds, the new status comes from the response. A null value
                    // gives a null status.
                    when (val result = viewModel.communityRequestUseCases.joinCommunity(model.communityId)) {
                        is Result2.Success -> {
                            viewModel.communityEvent.emit(CommunityEvent.Loading)
                            viewModel.updateParticipationStatus(
                                participationStatus = result.value?.participationStatus,
                                communityId = model.communityId,
                                communityInterest = model.tag,
                                availability = joinTypeSelected,
                            )
                        }
                        is Result2.Failure -> {
                            viewModel.setCardSelected(model.communityId, false)
                            when (result.error) {
                                is ErrorState.GenericApiError -> {
                                    val genericApiError = result.error
                                    viewModel.showServerError(genericApiError.error.message)
                                }
                                else ->
                                    viewModel.showServerError(null)
                            }
                        }
                    }
                }
                else -> {
                    // Any other participation state makes no request and just undoes the selection
                    // made at the start.
                    viewModel.setCardSelected(model.communityId, false)
                }
            }
        }
    }
}
