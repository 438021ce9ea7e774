/*
 * Keeps a list of community cards in a StateFlow and rewrites it for join actions, selection and
 * server errors. Each writer reads the current state and builds a copy in which only the cards
 * whose communityId equals the given id are replaced. It then publishes that copy with
 * compareAndSet and retries if it loses a race, so concurrent updates are not dropped.
 * updateParticipationStatus also clears the loading flag that setCardSelected sets.
 */
package renvedex

import com.zalroria.coto.common.presentation.widgets.communitysuggestioncard.models.CommunityCardWidgetState
import com.zalroria.coto.common.presentation.widgets.communitysuggestioncard.models.CommunitySquareCardState
import com.zalroria.coto.domain.models.community.ParticipationStatus

import app.actions.CommunityNavAction
import app.tracking.AnalyticsTracker
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.event.CommunityEvent
import flow.Emitter
import app.navigation.NavigationRouter
import app.general.extensions.ScreenEvent2
import app.community.usecase.CommunityRequestUseCases
import app.ui.model.JoinActionResolver

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

import world.eve.coto.R

class CommunityCardViewModel(
    val tracker: AnalyticsTracker,
    val communityRequestUseCases: CommunityRequestUseCases,
    val navigator: NavigationRouter,
    val dispatcherProvider: CoroutineDispatcherProvider2,
    val communityEvent: Emitter<CommunityEvent>,
) {
    /**
     * Must be assigned before any read, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var scope: CoroutineScope
    /**
     * Starts as CommunityCardWidgetState.EMPTY; each write below replaces the whole value rather
     * than mutating it.
     */
    val state = MutableStateFlow(CommunityCardWidgetState.EMPTY)

    fun updateParticipationStatus(
        participationStatus: ParticipationStatus?,
        communityId: String?,
        communityInterest: String?,
        availability: String?,
    ) {
        // NOT_JOINED yields CANCEL_REQUEST, and every other status, null included, yields
        // JOIN_COMMUNITY, whose value names the tracked event.
        val action = when (participationStatus) {
            ParticipationStatus.NOT_JOINED -> CommunityNavAction.CANCEL_REQUEST
            else -> CommunityNavAction.JOIN_COMMUNITY
        }
        // Tracking runs before the state update, so the event is sent even if no card matches.
        // Null ids are sent as empty strings.
        tracker.track(
            action.value,
            mapOf(
                Pair("community_id", communityId),
                Pair("community_interest", communityInterest),
                Pair("availability", availability),
                Pair("screen_name", "community_explore"),
            ).mapValues { it.value ?: "" },
        )

        // Retry until the new state is swapped in atomically
        while (true) {
            val oldState = state.value
            val newState = oldState.copy(
                communitySquareCardList = oldState.communitySquareCardList.map {
                    // Ids are compared by equality, so a null communityId matches only cards whose
                    // id is also null, and every matching card is updated, not just the first.
                    if (it.communityId == communityId) {
                        it.copy(
                            participationState = when (participationStatus?.value) {
                                ParticipationStatus.JOINED.value -> {
                                    JoinActionResolver.UnknownStateResolver
                                }

                                ParticipationStatus.NOT_JOINED.value -> {
                                    JoinActionResolver.MemberResolver
                                }

                                ParticipationStatus.REQUESTED.value -> {
                                    JoinActionResolver.CancelStateResolver
                                }

                                else -> {
                                    JoinActionResolver.IdleResolver
                                }
                            },
                            isLoading = false,
                        )
                    } else {
                        it
                    }
                },
            )
            // compareAndSet succeeds only if state still equals oldState; if another writer got in
            // first, the loop rereads and rebuilds from the newer value.
            if (state.compareAndSet(oldState, newState)) break
        }
    }

    fun setCardSelected(communityId: String?, selected: Boolean) {
        while (true) {
            val oldState = state.value
            val newState = oldState.copy(communitySquareCardList = oldState.communitySquareCardList.map { communitySquareCardState ->
                if (communitySquareCardState.communityId == communityId) {
                    // Only isLoading is set here; updateParticipationStatus later sets it back to
                    // false for the same card.
                    communitySquareCardState.copy(
                        isLoading = selected,
                    )
                } else {
                    communitySquareCardState
                }
            })
            if (state.compareAndSet(oldState, newState)) break
        }
    }

    fun showServerError(message: String?) {
        while (true) {
            val oldState = state.value
            // Replaces any earlier screenEvent and pairs the fixed server_error_message resource
            // with the message, with null turned into an empty string.
            val newState = oldState.copy(screenEvent = ScreenEvent2.ErrorStateMessage(R.string.server_error_message, message ?: ""))
            if (state.compareAndSet(oldState, newState)) break
        }
    }
}
