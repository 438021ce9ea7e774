/*
 * Holds the community profile screen's state in one StateFlow and changes it only through
 * copy-based updates, with every coroutine launched on the main dispatcher. On creation it starts
 * three things: collecting community events, reading the user id and first-visit flag, and loading
 * the community and then its rules. Join, cancel and leave feed the community they return back
 * through onCommunity. That call recomputes ownership, profile type, join action and joining kind,
 * and the caller then emits a Retry event. Navigation actions build destinations from the
 * community id and the state as it stands at the tap.
 */
package com.zalroria.coto.features.communityprofile.profilescreen.presentation.viewmodels

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.actions.CommunityAction
import app.community.usecase.CommunityCoordinator
import app.community.usecase.CommunityProfileFirstTimeFlag
import app.community.usecase.CommunityRequestUseCases
import app.community.usecase.GetCommunityUseCase
import app.community.usecase.GetShareLinkUseCase
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.core.result.Result2
import app.event.CommunityEvent
import app.general.extensions.Resource
import app.navigation.NavigationRouter
import app.tracking.AnalyticsTracker
import app.ui.model.JoinActionResolver
import app.ui.model.JoiningKindUi
import com.zalroria.coto.domain.errors.ErrorState
import com.zalroria.coto.domain.models.community.Community
import com.zalroria.coto.domain.models.community.JoiningTypeKind
import com.zalroria.coto.domain.models.community.ParticipationStatus
import com.zalroria.coto.features.communityprofile.profilescreen.presentation.models.CommunityProfileState
import com.zalroria.coto.features.communityprofile.profilescreen.presentation.models.CommunityProfileType
import com.zalroria.coto.presentation.navigation.models.CommunityProfileSettingBundle
import com.zalroria.coto.presentation.navigation.models.Screen
import dagger.hilt.android.lifecycle.HiltViewModel
import data.remote.LoadResult
import flow.Emitter
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import loyalty.terms.LocalConfigUseCase
import navigation.toDestination
import pe.ToolTipSessionCache
import referral.cache.ReferralConfigCache
import timber.log.Timber
import usecase2.FlowCursorUseCase
import world.eve.coto.R

/**
 * The community profile: the community with its rules, the caller's participation (join, request,
 * cancel), its share link, and the ways on to members, invitations, settings and editing. The
 * community id comes from the route's community_id argument.
 */
@HiltViewModel
class CommunityProfileViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val dispatcherProvider: CoroutineDispatcherProvider2,
    private val navigator: NavigationRouter,
    private val getUserIdUseCase: FlowCursorUseCase,
    private val getCommunityByIdUseCase: GetCommunityUseCase,
    private val getCommunityRulesUseCase: CommunityCoordinator,
    private val getCommunityShareLinkUseCase: GetShareLinkUseCase,
    private val communityRequestUseCases: CommunityRequestUseCases,
    private val firstTimeOnCommunityProfileUseCase: CommunityProfileFirstTimeFlag,
    private val getConfig: LocalConfigUseCase,
    private val resource: Resource,
    private val tracker: AnalyticsTracker,
    private val communityEvent: Emitter<CommunityEvent>,
    private val toolTipSessionCacheUseCase: ToolTipSessionCache,
    private val referralCachedConfigsUseCase: ReferralConfigCache,
) : ViewModel() {

    /**
     * orEmpty turns a missing argument into an empty id, and the loads below still run with it.
     */
    val communityId: String = savedStateHandle.get<String>("community_id").orEmpty()

    /**
     * Only the id is set at first; every other field keeps CommunityProfileState's defaults until
     * the loads fill it.
     */
    private val _state = MutableStateFlow(CommunityProfileState(id = communityId))
    /**
     * Typed read-only, so the screen observes the state and changes it only through this class's
     * methods.
     */
    val state: StateFlow<CommunityProfileState> = _state

    /**
     * The two coroutines launched here and the one inside getCommunityDetails need not finish in a
     * set order, so the stored userId may still be empty when the community arrives.
     */
    init {
        viewModelScope.launch(dispatcherProvider.main) {
            // Collection runs for as long as viewModelScope is alive.
            communityEvent.flow.collect { handleCommunityEvent(it) }
        }
        viewModelScope.launch(dispatcherProvider.main) {
            // Any result other than Success, or a null value, gives an empty user id.
            val userId = (getUserIdUseCase() as? Result2.Success)?.value.orEmpty()
            // A failed read counts as not first time, so the tooltip stays hidden.
            val firstTime = (firstTimeOnCommunityProfileUseCase.invoke2() as? Result2.Success)?.value ?: false
            // Both values go in one update, so the screen never sees one without the other.
            _state.update { it.copy(userId = userId, tooltipVisible = firstTime) }
        }
        getCommunityDetails()
    }

    fun getCommunityDetails() {
        // isLoading is set before the launch, so the screen shows loading even while the coroutine
        // is still queued.
        _state.update { it.copy(isLoading = true) }
        viewModelScope.launch(dispatcherProvider.main) {
            // On success the user id is fetched again and passed in explicitly, instead of using
            // onCommunity's default from state, which init may not have filled yet.
            when (val result = getCommunityByIdUseCase.getCommunity(communityId)) {
                is Result2.Success -> onCommunity(result.value, (getUserIdUseCase() as? Result2.Success)?.value.orEmpty())
                is Result2.Failure -> _state.update {
                    // A failure marks the community not found and keeps the error text for the
                    // screen.
                    it.copy(isLoading = false, isCommunityNotFound = true, errorMessage = messageOf(result.error))
                }
            }
            // Rules load after the community call in the same coroutine, whatever that call's
            // result. A failed rules load is ignored and earlier rules stay.
            val rules = getCommunityRulesUseCase.repository.getCommunityRules(communityId)
            if (rules is Result2.Success) _state.update { it.copy(communityRules = rules.value.content) }
        }
    }

    /**
     * The default userId is read from state at call time, so join and leave compare ownership
     * against whatever id init has already stored.
     */
    private fun onCommunity(community: Community?, userId: String = state.value.userId) {
        // A success that carries null is handled the same as not found, and loading is cleared.
        if (community == null) {
            _state.update { it.copy(isLoading = false, isCommunityNotFound = true) }
            return
        }
        val status = community.participationStatus
        _state.update {
            it.copy(
                isLoading = false,
                community = community,
                isOwner = community.isOwnedBy(userId),
                communityProfileType = when (status) {
                    // Example: CREATED gives the member profile with UnknownStateResolver, while
                    // REQUESTED gives the non-member profile with CancelStateResolver.
                    ParticipationStatus.JOINED, ParticipationStatus.CREATED_JOINED, ParticipationStatus.CREATED ->
                        CommunityProfileType.MemberCommunityProfile
                    else -> CommunityProfileType.NonMemberCommunityProfile
                },
                participationState = when (status) {
                    ParticipationStatus.JOINED, ParticipationStatus.CREATED_JOINED, ParticipationStatus.CREATED ->
                        JoinActionResolver.UnknownStateResolver
                    // NOT_JOINED offers MemberResolver; any status not listed here, null included,
                    // falls to IdleResolver.
                    ParticipationStatus.NOT_JOINED -> JoinActionResolver.MemberResolver
                    ParticipationStatus.REQUESTED -> JoinActionResolver.CancelStateResolver
                    else -> JoinActionResolver.IdleResolver
                },
                jointTypeState = when (community.joiningType?.kind) {
                    // A null joiningType or any kind not listed gives UnknownKindUi.
                    JoiningTypeKind.OPEN -> JoiningKindUi.OpenKindUi
                    JoiningTypeKind.CLOSED -> JoiningKindUi.ClosedKindUi
                    JoiningTypeKind.PAID -> JoiningKindUi.PaidKindUi
                    else -> JoiningKindUi.UnknownKindUi
                },
            )
        }
    }

    /**
     * API errors carry their text in a nested error object; a null message becomes an empty
     * string.
     */
    private fun messageOf(throwable: Throwable): String =
        if (throwable is ErrorState.GenericApiError) throwable.error.message.orEmpty() else throwable.message.orEmpty()

    /** Joins the community, or, while a request to join is pending, cancels it. */
    fun joinCancelRequestCommunity() {
        // Returns before setting isLoading if the community has not loaded yet, so a tap at that
        // point does nothing.
        val community = state.value.community ?: return
        _state.update { it.copy(isLoading = true) }
        viewModelScope.launch(dispatcherProvider.main) {
            // The branch depends on the status held in state at the tap: REQUESTED cancels, and
            // every other status sends a join.
            val result = if (community.participationStatus == ParticipationStatus.REQUESTED) {
                communityRequestUseCases.cancelJoinRequest(community.id)
            } else {
                communityRequestUseCases.joinCommunity(community.id)
            }
            when (result) {
                is Result2.Success -> {
                    // Ownership here is recomputed against the user id already in state.
                    onCommunity(result.value)
                    // Retry is emitted only after a success and after state is updated; a failure
                    // emits nothing.
                    communityEvent.emit(CommunityEvent.Retry)
                }
                is Result2.Failure -> _state.update { it.copy(isLoading = false, errorMessage = messageOf(result.error)) }
            }
        }
    }

    /** The member leaves the community (confirmed in the leave dialog). */
    fun onLeaveClicked() {
        // The leave dialog is closed before loading starts.
        onShowAlertDialog(false)
        _state.update { it.copy(isLoading = true) }
        viewModelScope.launch(dispatcherProvider.main) {
            // The user id comes from state, so if init has not stored it yet, an empty id is sent.
            when (val result = communityRequestUseCases.leaveMember(communityId, state.value.userId)) {
                is Result2.Success -> {
                    // The leave is tracked only on success, before the state update.
                    triggerEvent(CommunityAction.LEAVE)
                    onCommunity(result.value)
                    communityEvent.emit(CommunityEvent.Retry)
                }
                is Result2.Failure -> _state.update { it.copy(isLoading = false, errorMessage = messageOf(result.error)) }
            }
        }
    }

    fun onShareClicked() = share()

    fun share() {
        // Loading is also the value shareCompleted resets to, so it serves as the request's
        // starting state.
        _state.update { it.copy(shareLinkRequestState = LoadResult.Loading) }
        viewModelScope.launch(dispatcherProvider.main) {
            val result = getCommunityShareLinkUseCase.getShareLink(communityId)
            // Any result other than Success maps to LoadResult.Failure. The copied-toast text is
            // set in both cases.
            _state.update {
                it.copy(
                    shareLinkRequestState = if (result is Result2.Success) LoadResult.Success(result.value) else LoadResult.Failure,
                    copyToastMessage = resource.getString(R.string.community_link_copied),
                )
            }
        }
    }

    /** The link was handed on (or its error shown): the share request goes back to its first state. */
    fun shareCompleted() {
        _state.update { it.copy(shareLinkRequestState = LoadResult.Loading) }
    }

    fun triggerEvent(action: CommunityAction) {
        // The action's value is the event name, and the community id is its only property.
        tracker.track(action.value, mapOf("community_id" to communityId))
    }

    /**
     * All arguments are strings. Before the community loads, the joining type is sent as UNKNOWN's
     * name and the owner flag has its default value.
     */
    fun onMembersClicked() = navigateTo(
        Screen.CommunityMembers(),
        mapOf(
            "community_id" to communityId,
            "is_community_owner" to state.value.isOwner.toString(),
            "community_joining_type" to (state.value.community?.joiningType?.kind ?: JoiningTypeKind.UNKNOWN).name,
        ),
    )

    /**
     * This and onInviteButtonClicked open the same invite screen and differ only in screen_name.
     */
    fun addMembers() = onAddMembersClicked("member_list")

    fun onAddMembersClicked(screenName: String) = navigateTo(
        Screen.InviteMembersToCommunityScreen(),
        mapOf("community_id" to communityId, "is_community_owner" to state.value.isOwner.toString(), "screen_name" to screenName),
    )

    fun onInviteButtonClicked() = onAddMembersClicked("community_profile")

    fun onSettingsClicked() {
        // Nothing happens until the community has loaded. The bundle copies the community held in
        // state at the moment of the tap.
        val community = state.value.community ?: return
        viewModelScope.launch(dispatcherProvider.main) {
            navigator.navigate(
                Screen.CommunityProfileSettingScreen().toDestination(
                    parcelableArgs = mapOf(
                        "community_profile_setting_bundle" to CommunityProfileSettingBundle(
                            availabilityId = community.availability.id,
                            availabilityType = community.availability.kind.value,
                            availabilityTitle = community.availability.title,
                            joiningId = community.joiningType?.id.orEmpty(),
                            joiningType = community.joiningType?.kind?.value.orEmpty(),
                            joiningTitle = community.joiningType?.title.orEmpty(),
                            communityId = community.id,
                        )
                    )
                )
            )
        }
    }

    fun navigateToEditCommunityScreen() = navigateTo(Screen.EditCommunityProfileScreen(), mapOf("community_id" to communityId))

    fun onNavigateCommunityFeed(generalLanding: Boolean) = navigateTo(
        Screen.CommunityFeed(),
        mapOf("community_id" to communityId, "general_landing" to generalLanding.toString(), "community_profile" to "true"),
    )

    /**
     * These three actions all show the same upcoming-feature dialog.
     */
    fun getContentModeration() = onUpcomingFeature()

    fun onMuteClicked() = onUpcomingFeature()

    fun onDashboardClicked() = onUpcomingFeature()

    private fun onUpcomingFeature() {
        // The pair holds visibility and a title resource; the reset below writes Pair(false, 0).
        _state.update { it.copy(showUpcomingFeatureDialog = Pair(true, R.string.upcoming_feature_title)) }
    }

    fun resetShowUpcomingFeatureDialog() {
        _state.update { it.copy(showUpcomingFeatureDialog = Pair(false, 0)) }
    }

    fun onShowAlertDialog(show: Boolean) {
        _state.update { it.copy(showAlertDialog = show) }
    }

    /**
     * Dismissing hides both tooltips at once.
     */
    fun onTooltipDismissed() {
        _state.update { it.copy(tooltipVisible = false, showAddUserTooltip = false) }
    }

    fun onBackClicked() {
        viewModelScope.launch(dispatcherProvider.main) { navigator.navigate(Screen.Back().toDestination()) }
    }

    /**
     * Callers build args before the launch, so the arguments hold state as of the tap, not as of
     * navigation.
     */
    private fun navigateTo(screen: Screen, args: Map<String, String>) {
        viewModelScope.launch(dispatcherProvider.main) { navigator.navigate(screen.toDestination(stringArgs = args)) }
    }
}
