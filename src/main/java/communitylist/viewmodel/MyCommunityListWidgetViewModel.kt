/*
 * Holds the UI state of a horizontal list of communities built from a feed row, and turns the
 * callbacks placed in that state into analytics events, navigation and join or cancel-request
 * calls. loadRow must run first, because it stores the coroutine scope that every click handler
 * launches on and replaces the state with one built from the row. A join or cancel tap marks the
 * tapped card as loading and calls the matching use case. It then either maps the returned
 * participation status back onto that card, or clears loading and posts an error screen event. A
 * screen event stays in the state until the UI reports it shown through onScreenEventsShown, which
 * resets it to NoEvent.
 */
package communitylist.viewmodel

import app.actions.CommunityNavAction
import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.ParticipationStatusChangeModel
import com.zalroria.coto.common.presentation.widgets.mycommunitylistcard.models.MyCommunityHorizontalCardStateType
import com.zalroria.coto.common.presentation.widgets.mycommunitylistcard.models.MyCommunityListWidgetState
import com.zalroria.coto.domain.errors.ErrorState
import com.zalroria.coto.domain.models.community.ParticipationStatus
import com.zalroria.coto.domain.models.feed.Row
import com.zalroria.coto.presentation.navigation.models.Screen
import com.zalroria.coto.presentation.navigation.models.SeeAllScreenType
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.general.extensions.ScreenEvent2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.ui.model.JoinActionResolver
import app.ui.model.JoiningKindUi
import app.navigation.NavigationRouter
import app.core.result.Result2
import timber.log.Timber
import app.tracking.AnalyticsTracker
import app.community.usecase.CommunityRequestUseCases
import java.util.Locale
import world.eve.coto.R
import navigation.toDestination

class MyCommunityListWidgetViewModel(
    private val navigator: NavigationRouter,
    private val dispatcherProvider: CoroutineDispatcherProvider2,
    private val communityRequestUseCases: CommunityRequestUseCases,
    private val tracker: AnalyticsTracker,
    private val cardType: MyCommunityHorizontalCardStateType,
) {
    /**
     * Assigned only in loadRow, so any callback that runs before loadRow has been called throws
     * because this lateinit property is still uninitialized.
     */
    private lateinit var scope: CoroutineScope

    private val _state = MutableStateFlow(MyCommunityListWidgetState.EMPTY)
    /**
     * Typed as a read-only StateFlow so that callers observe state changes through the flow and do
     * not get the mutable type.
     */
    val state: StateFlow<MyCommunityListWidgetState> get() = _state

    fun loadRow(row: Row, scope: CoroutineScope) {
        this.scope = scope
        // The lambda captures the row's id and name, so the see-all callback in the state needs no
        // arguments.
        val seeAllSection = { onSeeAllClicked(row.id, row.rowName) }
        val newState = MyCommunityListWidgetState.from(
            row = row,
            onSeeAllClicked = seeAllSection,
            onTagClick = ::onCategoryTagClick,
            onItemClick = ::goToDetail,
            onParticipationStatusChanged = ::onParticipationStateChanged,
            onScreenEventShown = ::onScreenEventsShown,
            cardType = cardType,
        )
        // Replaces the whole state, so any loading flags or pending screen event from an earlier
        // row are dropped.
        _state.value = newState
    }

    /**
     * A null message is stored as an empty string next to the fixed server-error string resource.
     */
    fun showError(errorMessage: String?) {
        _state.update {
            it.copy(
                screenEvent = ScreenEvent2.ErrorStateMessage(
                    messageRes = R.string.server_error_message,
                    message = errorMessage.orEmpty(),
                ),
            )
        }
    }

    /**
     * Only the tracked category is normalised, for example "Art Lovers" becomes "art_lovers".
     * Navigation still receives the original title.
     */
    private fun onSeeAllClicked(rowId: String, title: String) {
        tracker.track(
            "show_more_communities",
            mapOf(
                "community_category" to
                title.replace(" ", "_").lowercase(Locale.getDefault()),
            ),
        )
        scope.launch(dispatcherProvider.main) {
            navigator.navigate(
                Screen.SeeAllCommunities().toDestination(mapOf(
                        "id" to rowId,
                        "title" to title,
                        "type" to SeeAllScreenType.COMMUNITY.value,
                    )),
            )
        }
    }

    /**
     * Uses the tag slug as the id and the COMMUNITY_FOR_CATEGORY type, unlike the row-based
     * see-all. No analytics event is sent here.
     */
    private fun onCategoryTagClick(slug: String, tagName: String) {
        scope.launch(dispatcherProvider.main) {
            navigator.navigate(
                Screen.SeeAllCommunities().toDestination(mapOf(
                        "id" to slug,
                        "title" to tagName,
                        "type" to SeeAllScreenType.COMMUNITY_FOR_CATEGORY.value,
                    )),
            )
        }
    }

    private fun goToDetail(communityId: String) {
        // The tracking call runs synchronously before navigation is launched on the main
        // dispatcher.
        Timber.i("goToDetail")
        tracker.track(
            "view_community",
            mapOf(
                "community_id" to communityId,
                "screen_name" to "community_explore",
            ),
        )
        scope.launch(dispatcherProvider.main) {
            navigator.navigate(
                Screen.CommunityFeed().toDestination(mapOf(
                        "community_id" to communityId,
                        "general_landing" to "interactive",
                    )),
            )
        }
    }

    private fun onParticipationStateChanged(info: ParticipationStatusChangeModel) {
        // Builds an availability label used only for analytics. Any joining kind other than open
        // or closed is reported as "unknown".
        val availability = when (info.jointTypeState) {
            JoiningKindUi.OpenKindUi -> "public"
            JoiningKindUi.ClosedKindUi -> "private"
            else -> "unknown"
        }
        scope.launch(dispatcherProvider.main) {
            // The card shows loading before the request starts. Each branch below must clear it,
            // either directly or through applyParticipationStatus.
            setCommunityLoading(info.communityId, true)
            // CancelStateResolver means a request is pending, so the tap cancels it.
            // MemberResolver means the tap joins. Any other state makes no call and only clears
            // the loading flag set just above.
            val isCanceledAction = info.participationState is JoinActionResolver.CancelStateResolver
            val result = if (isCanceledAction) {
                communityRequestUseCases.cancelJoinRequest(info.communityId)
            } else if (info.participationState is JoinActionResolver.MemberResolver) {
                communityRequestUseCases.joinCommunity(info.communityId)
            } else {
                setCommunityLoading(info.communityId, false)
                return@launch
            }

            when (result) {
                is Result2.Success -> {
                    // A successful cancel always counts as NOT_JOINED. A successful join uses the
                    // returned status, which may be null and then maps to IdleResolver.
                    val newStatus = if (isCanceledAction) {
                        ParticipationStatus.NOT_JOINED
                    } else {
                        result.value?.participationStatus
                    }
                    applyParticipationStatus(newStatus, info.communityId, info.tag, availability)
                }

                is Result2.Failure -> {
                    // On failure, loading is cleared here because applyParticipationStatus is
                    // never reached. Only a GenericApiError passes its message on; every other
                    // error shows the generic message.
                    setCommunityLoading(info.communityId, false)
                    val error = result.error
                    if (error is ErrorState.GenericApiError) {
                        showError(error.error.message)
                    } else {
                        showError(null)
                    }
                }
            }
        }
    }

    private fun applyParticipationStatus(
        participationStatus: ParticipationStatus?,
        communityId: String,
        tag: String,
        availability: String,
    ) {
        // NOT_JOINED is tracked as a cancelled request. Every other status, including REQUESTED
        // and null, is tracked as a join.
        val navAction = if (participationStatus == ParticipationStatus.NOT_JOINED) {
            CommunityNavAction.CANCEL_REQUEST
        } else {
            CommunityNavAction.JOIN_COMMUNITY
        }
        tracker.track(
            navAction.value,
            mapOf(
                "community_id" to communityId,
                "community_interest" to tag,
                "availability" to availability,
                "screen_name" to "community_explore",
            ),
        )

        // Statuses are matched by their value: JOINED becomes UnknownStateResolver, NOT_JOINED
        // becomes MemberResolver, REQUESTED becomes CancelStateResolver, and null or anything else
        // becomes IdleResolver. Every card whose id matches is updated and has its loading flag
        // cleared; all other cards are kept as they are.
        _state.update { state ->
            state.copy(
                communityListCardList = state.communityListCardList.map {
                    if (it.communityId == communityId) {
                        it.copy(
                            participationState = when (participationStatus?.value) {
                                ParticipationStatus.JOINED.value -> JoinActionResolver.UnknownStateResolver
                                ParticipationStatus.NOT_JOINED.value -> JoinActionResolver.MemberResolver
                                ParticipationStatus.REQUESTED.value -> JoinActionResolver.CancelStateResolver
                                else -> JoinActionResolver.IdleResolver
                            },
                            isLoading = false,
                        )
                    } else {
                        it
                    }
                },
            )
        }
    }

    /**
     * Changes only the loading flag of each card whose id matches. Other cards and the rest of the
     * state are copied unchanged.
     */
    private fun setCommunityLoading(communityId: String, communityLoading: Boolean) {
        _state.update { state ->
            state.copy(
                communityListCardList = state.communityListCardList.map {
                    if (it.communityId == communityId) {
                        it.copy(isLoading = communityLoading)
                    } else {
                        it
                    }
                },
            )
        }
    }

    /**
     * The UI calls this after consuming an event, so the same error is not shown again when the
     * state is collected again.
     */
    private fun onScreenEventsShown() {
        _state.update { it.copy(screenEvent = ScreenEvent2.NoEvent) }
    }
}
