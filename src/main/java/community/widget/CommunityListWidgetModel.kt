/*
 * Keeps the state of a list of community cards and edits it as the user acts on them.
 * Participation changes log an analytics event and rewrite one card's join state, `setCardFlag`
 * toggles a card's loading flag, and server errors set a screen event. Every edit goes through
 * `MutableStateFlow.update`, which replaces the whole state with a copy in which only cards whose
 * id matches are changed. `scope` is `lateinit`, so it must be assigned before it is read.
 */
package community.widget

import app.actions.CommunityNavAction
import app.community.usecase.CommunityRequestUseCases
import app.core.dispatcher.CoroutineDispatcherProvider
import app.event.CommunityEvent
import app.navigation.NavigationRouter
import app.tracking.AnalyticsTracker
import app.general.extensions.ScreenEvent2
import app.ui.model.JoinActionResolver
import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.CommunityListWidgetState
import com.zalroria.coto.domain.models.community.ParticipationStatus
import flow.Emitter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import world.eve.coto.R

class CommunityListWidgetModel(
    val tracker: AnalyticsTracker,
    val communityRequestUseCases: CommunityRequestUseCases,
    val navigator: NavigationRouter,
    val dispatcherProvider: CoroutineDispatcherProvider,
    val communityEvent: Emitter<CommunityEvent>
) {

    val state: MutableStateFlow<CommunityListWidgetState> =
        MutableStateFlow(CommunityListWidgetState.EMPTY)

    lateinit var scope: CoroutineScope

    fun updateParticipationStatus(
        status: ParticipationStatus?,
        communityId: String,
        communityInterest: String,
        availability: String,
    ) {
        // Only `NOT_JOINED` selects `CANCEL_REQUEST`; any other status, including null, logs
        // `JOIN_COMMUNITY`.
        val action =
            if (status == ParticipationStatus.NOT_JOINED) CommunityNavAction.CANCEL_REQUEST
            else CommunityNavAction.JOIN_COMMUNITY
        val params = mapOf(
            "community_id" to communityId,
            "community_interest" to communityInterest,
            "availability" to availability,
            "screen_name" to "community_explore",
        )
        // The action's value is the event name, and the map supplies its properties.
        tracker.track(action.value, params)
        state.update {
            // Cards whose id differs are kept as they are. If no card matches, the list comes back
            // unchanged. If two cards share the id, both are rewritten.
            it.copy(
                communityListCardList = it.communityListCardList.map { cardState ->
                    cardState.takeIf { cardState.communityId ==  communityId}?.copy(
                        participationState = when (status?.value) {
                            ParticipationStatus.JOINED.value -> JoinActionResolver.UnknownStateResolver
                            ParticipationStatus.NOT_JOINED.value -> JoinActionResolver.MemberResolver
                            ParticipationStatus.REQUESTED.value -> JoinActionResolver.CancelStateResolver
                            else -> JoinActionResolver.IdleResolver
                        },
                        isLoading = false,
                    ) ?: cardState
                }
            )
        }
    }

    /**
     * Sets `isLoading` on every card with this id and leaves the rest of each card untouched.
     */
    fun setCardFlag(communityId: String, flag: Boolean) {
        state.update {
            it.copy(
                communityListCardList = it.communityListCardList.map { cardState ->
                    cardState.takeIf { cardState.communityId ==  communityId}?.copy(
                        isLoading = flag
                    ) ?: cardState
                }
            )
        }
    }

    /**
     * A null message is passed on as an empty string. The new event replaces any `screenEvent`
     * already in the state.
     */
    fun showServerError(errorMessage: String?) {
        state.update {
            it.copy(
                screenEvent = ScreenEvent2.ErrorStateMessage(
                    R.string.server_error_message,
                    errorMessage ?: ""
                )
            )
        }
    }
}
