/*
 * Handles a join or cancel request from a community card. In one coroutine on the main dispatcher
 * it sets the card flag for the community to true and maps the joining kind to "public", "private"
 * or "unknown". It then calls the cancel or join use case, depending on the participation
 * resolver. On success it emits a community event and passes the new status, tag and label to
 * updateParticipationStatus. On a failure, or for any other resolver, it clears the flag again and
 * shows a server error.
 */
package community.widget

import app.event.CommunityEvent
import app.ui.model.JoinActionResolver
import app.ui.model.JoiningKindUi
import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.ParticipationStatusChangeModel
import com.zalroria.coto.domain.errors.ErrorState
import com.zalroria.coto.domain.models.community.ParticipationStatus
import app.core.result.onFailure
import app.core.result.onSuccess
import kotlinx.coroutines.launch

internal class ParticipationStateChangedRef(
    private val model: CommunityListWidgetModel,
) : (ParticipationStatusChangeModel) -> Unit {
    override fun invoke(change: ParticipationStatusChangeModel) {
        model.scope.launch(model.dispatcherProvider.main) {
            // The flag is raised before any request. It is lowered on each failure path and for
            // unhandled resolvers; on success this code leaves it to updateParticipationStatus.
            model.setCardFlag(change.communityId, true)
            val jointType = when (change.jointTypeState) {
                JoiningKindUi.OpenKindUi -> "public"
                JoiningKindUi.ClosedKindUi -> "private"
                else -> "unknown"
            }
            when (change.participationState) {
                is JoinActionResolver.CancelStateResolver -> {
                    val joinActionResults =
                        model.communityRequestUseCases.cancelJoinRequest(change.communityId)
                    joinActionResults.onSuccess {
                        model.communityEvent.emit(CommunityEvent.Close)
                        // A successful cancel always reports NOT_JOINED, whatever the result
                        // carries.
                        model.updateParticipationStatus(
                            ParticipationStatus.NOT_JOINED,
                            change.communityId,
                            change.tag,
                            jointType,
                        )
                    }
                    joinActionResults.onFailure {
                        model.setCardFlag(change.communityId, false)
                        when (it) {
                            is ErrorState.GenericApiError -> model.showServerError(it.error.message)
                            else -> model.showServerError(null)
                        }
                    }
                }

                is JoinActionResolver.MemberResolver -> {
                    val joinActionResults = model.communityRequestUseCases.joinCommunity(change.communityId)
                    joinActionResults.onSuccess {
                        model.communityEvent.emit(CommunityEvent.Loading)
                        // A join reports the status from the result, which is null when the result
                        // value is null.
                        model.updateParticipationStatus(
                            it?.participationStatus,
                            change.communityId,
                            change.tag,
                            jointType,
                        )
                    }
                    joinActionResults.onFailure {
                        model.setCardFlag(change.communityId, false)
                        // Only GenericApiError carries a message to show; every other error shows
                        // the server error with null.
                        when (it) {
                            is ErrorState.GenericApiError -> model.showServerError(it.error.message)
                            else -> model.showServerError(null)
                        }
                    }
                }
                else -> model.setCardFlag(change.communityId, false)
            }
        }
    }
}
