/*
 * Drives a user profile screen. It works out whose profile to show: the user id from saved state,
 * or the signed-in user's id when that is empty. It fetches that user and their block status,
 * turns the result into a ProfileType, and publishes everything through one MutableStateFlow.
 * Screen actions such as connect, withdraw, block, report, tooltip dismissal and navigation update
 * that flow, send analytics through triggerEvent and call the injected use cases. A successful
 * connect or withdraw first records the new status in the shared connection-status cache, then
 * reloads the profile, as does every event on the user event bus.
 */
package com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels

import usecase2.FlowCursorUseCase
import app.actions.BlockAction
import app.actions.ConnectionAction
import app.actions.RewardLearnAction
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalroria.coto.apis.main.domain.models.Config
import com.zalroria.coto.apis.user.main.referral.domain.models.ReferralConfigType
import com.zalroria.coto.apis.user.main.userinfo.domain.models.BlockUserRequestParams
import com.zalroria.coto.apis.user.main.userinfo.domain.models.connection.UserConnectionResponse
import com.zalroria.coto.common.presentation.widgets.melmelor.models.ConnectionTypeFromStatus
import com.zalroria.coto.domain.errors.ErrorState
import com.zalroria.coto.domain.errors.getErrorMessage
import com.zalroria.coto.domain.models.user.ConnectionType
import com.zalroria.coto.domain.models.user.isPrivate
import com.zalroria.coto.domain.models.user.isPublic
import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.features.userprofile.profilescreen.presentation.models.UserProfileState
import com.zalroria.coto.presentation.navigation.models.ReportBundle
import com.zalroria.coto.presentation.navigation.models.ReportFor
import com.zalroria.coto.presentation.navigation.models.Screen
import com.zalroria.coto.presentation.navigation.models.ShareType
import loyalty.terms.GetCotoRewardsPageUseCase
import loyalty.terms.GetNftLandingPageUseCase
import loyalty.terms.GetTermsAndConditionForLoyaltyProgramUseCase
import loyalty.terms.LocalConfigUseCase
import connections.LegacyConnectionStatusCache
import app.contactsync.ContactsSyncScheduler
import dagger.hilt.android.lifecycle.HiltViewModel
import dispatchers.CoroutineDispatcherProvider
import flow.Emitter
import app.event.UserEvent
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.ui.model.KebabAction
import app.ui.model.KebabItemUiState
import app.navigation.NavigationRouter
import onboarding.PreferencesFirstTimeProvider
import app.contacts3.ContactsPermissionUseCase
import referral.cache.ReferralConfigCache
import user.connection.usecase.FetchUserConnectionAlt
import user.connection.usecase.FetchUserConnectionQuaternary
import app.general.extensions.Resource
import app.general.extensions.ScreenEvent2 as ScreenEvent
import app.core.result.getOrElse
import app.core.result.dataOrNull
import timber.log.Timber
import pe.ToolTipSessionCache
import app.tracking.AnalyticsTracker
import app.user.injection.SearchUseCase
import app.user.injection.SessionProviderFactory
import app.user.injection.UserInfoFactory
import world.eve.coto.R
import navigation.toDestination

/**
 * Hilt injects every dependency; the screen reads only `state` and calls the public handlers,
 * while all loading is started from init and from the event bus.
 */
@HiltViewModel
class UserProfileViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    val userEventBus: Emitter<UserEvent>,
    private val dispatcherProvider: CoroutineDispatcherProvider,
    private val navigator: NavigationRouter,
    private val getUser: SearchUseCase,
    private val getUserIdUseCase: FlowCursorUseCase,
    private val getConfig: LocalConfigUseCase,
    private val resourceProvider: Resource,
    private val getTermsAndConditionForLoyaltyProgramUseCase: GetTermsAndConditionForLoyaltyProgramUseCase,
    private val cotoRewardsPageUseCase: GetCotoRewardsPageUseCase,
    private val nftLandingPageUseCase: GetNftLandingPageUseCase,
    private val addConnectionRequestUseCase: FetchUserConnectionAlt,
    private val withdrawConnectionRequestUseCase: FetchUserConnectionQuaternary,
    private val firstTimeOnUserProfileUseCase: PreferencesFirstTimeProvider,
    private val blockUserUseCase: SessionProviderFactory,
    private val isUserBlockedUseCase: UserInfoFactory,
    private val tracker: AnalyticsTracker,
    private val toolTipSessionCacheUseCase: ToolTipSessionCache,
    private val permissionUseCase: ContactsPermissionUseCase,
    private val connectionsForYouCacheUseCase: LegacyConnectionStatusCache,
    private val contactsSyncWorkManage: ContactsSyncScheduler,
    private val referralCachedConfigsUseCase: ReferralConfigCache,
) : ViewModel() {

    //region VARIABLES
    private var ownerUserId = ""
    /**
     * An empty id sends loadUserData down the signed-in-user path. The block, connect, withdraw
     * and report actions send this field as it stands, not the loaded user's id.
     */
    private val userId: String = savedStateHandle["user_id"] ?: ""
    /**
     * When true, getProfileType skips the closed/none branch, so a non-public, unconnected user
     * falls through to the connection-status mapping and gets OpenProfile.
     */
    private val isFromDeepLink: Boolean = savedStateHandle["deep_link_source"] ?: false
    /**
     * The single state holder for the screen; every change goes through `update` with `copy`, so a
     * handler only touches the fields it names.
     */
    val state = MutableStateFlow(value = UserProfileState.EMPTY)
    /**
     * Read once at construction and indexed by user id; connect and withdraw write into it and
     * then pass it back to setLegacyConnectionStatus.
     */
    private val connectionStatusCache = connectionsForYouCacheUseCase.connectionStatus
    //endregion

    //region INIT
    init {
        // Each loader writes different fields of state: permission flag, user and profile type,
        // links, and invite button. So the order in which their launched coroutines finish does
        // not change the result; only updateInviteButton runs synchronously here.
        loadPermissionDialogStatus()
        observerEventbus()
        loadUserData()
        getUserProfileLinks()
        updateInviteButton()
    }
    //endregion

    //region LOAD USER PROFILE DETAILS
    private suspend fun getIfUserIsBlocked(currentUser: User) {
        // Called only after a successful user fetch; a block check that fails drops the fetched
        // user and shows the generic error instead.
        Timber.i("getIfUserIsBlocked")
        isUserBlockedUseCase
            .invoke(
                params = currentUser.id
            ).fold(onSuccess = { result ->
                state.update {
                    // Only an explicit `isBlocked == true` forces BlockedProfile; false or null
                    // falls through to the normal type rules. This runs inside `update`, whose
                    // lambda can run again if state changes concurrently, repeating getProfileType
                    // and its side effects.
                    var selectedProfileType =
                        if (result.isBlocked == true) UserProfileState.ProfileType.BlockedProfile else getProfileType(
                            user = currentUser
                        )
                    it.copy(
                        user = currentUser,
                        isLoading = false,
                        profileType = selectedProfileType
                    )
                }
            }, onFailure = { failure ->
                onFailure()
            }
            )
    }

    /**
     * Owner first, then the hidden-profile check, then the connection status. Example: a private,
     * NOT_CONNECTED user opened normally gives CloseProfile; the same user opened from a deep link
     * gives OpenProfile; a public NOT_CONNECTED user also gives OpenProfile.
     */
    private suspend fun getProfileType(user: User): UserProfileState.ProfileType {
        Timber.i("getProfileType")

        // Get current user id
        val currentUserId = getUserIdUseCase.invoke().fold(
            onSuccess = { id: String ->
                id
            },
            onFailure = { _ ->
                ""
            }
        )
        // If the id lookup failed, currentUserId is "" and this matches only a user whose id is
        // also empty.
        return if (currentUserId == user.id) {
            // The owner branch also records the owner id and starts the tooltip check, so the
            // tooltip is only ever considered on the user's own profile.
            setOwnerProfileId(user.id)
            updateTooltipState()
            UserProfileState.ProfileType.OwnerProfile
        } else if (!user.privacy.isPublic() && !isFromDeepLink && user.connectionStatus == ConnectionType.NOT_CONNECTED) {
            if (user.privacy.isPrivate()) UserProfileState.ProfileType.CloseProfile else UserProfileState.ProfileType.None
        } else {
            when (user.connectionStatus) {
                ConnectionType.NOT_CONNECTED -> UserProfileState.ProfileType.OpenProfile
                ConnectionType.PENDING -> UserProfileState.ProfileType.PendingProfile
                ConnectionType.REQUESTED -> UserProfileState.ProfileType.RequestedProfile
                ConnectionType.CONNECTED -> UserProfileState.ProfileType.ConnectedProfile
                // OWNER here is a connection status; real ownership was already decided by the id
                // comparison above.
                ConnectionType.OWNER -> UserProfileState.ProfileType.CloseProfile
                else -> UserProfileState.ProfileType.None
            }
        }
    }

    /**
     * Sets isLoading before the fetch. Both outcomes clear it again: success through
     * getIfUserIsBlocked, failure through onGetUserFailure.
     */
    private suspend fun getUserData(userId: String) {
        Timber.i("getUserData")
        state.update {
            it.copy(isLoading = true)
        }
        // A fetch error means userNotFound; any later block-check error shows the generic server
        // error instead.
        getUser.invoke(userId).fold(onSuccess = { user ->
            getIfUserIsBlocked(currentUser = user)
        }, onFailure = { failure ->
            onGetUserFailure(throwable = failure)
        })
    }

    /**
     * Own-profile path. A failing id lookup still continues with "", so the fetch is made with an
     * empty id and its failure ends in userNotFound.
     */
    private suspend fun getUserId() {
        Timber.i("getUserId")
        val currentUserId = getUserIdUseCase.invoke().fold(
            onSuccess = { id: String ->
                id
            },
            onFailure = { _ ->
                ""
            }
        )

        setOwnerProfileId(ownerUserId = currentUserId)
        getUserData(userId = currentUserId)
    }

    /**
     * The three lookups run inside the `update` lambda; each failure becomes an empty string, so a
     * missing link shows as "" rather than an error.
     */
    private fun getUserProfileLinks() {
        Timber.i("getUserProfileLinks")
        viewModelScope.launch(dispatcherProvider.main) {
            state.update {
                val termsOfService = getTermsAndConditionForLoyaltyProgramUseCase.invoke().fold(
                    onSuccess = { it },
                    onFailure = { "" }
                )
                val learnNFTUrl = nftLandingPageUseCase.invoke().fold(
                    onSuccess = { it },
                    onFailure = { "" }
                )
                val loyaltyProgramUrl = cotoRewardsPageUseCase.invoke().fold(
                    onSuccess = { it },
                    onFailure = { "" }
                )
                it.copy(
                    nftLandingPage = learnNFTUrl,
                    cotoRewardsPage = loyaltyProgramUrl,
                    termsAndConditionForLoyaltyProgram = termsOfService
                )
            }
        }
    }

    /**
     * A failed read counts as "not shown", so the rationale dialog state defaults to false.
     */
    private fun loadPermissionDialogStatus() {
        viewModelScope.launch(dispatcherProvider.main) {
            val isShown =
                permissionUseCase.isPermissionShown().getOrElse {
                    false
                }
            Timber.i("ContactsSync check Rational dialog shown status for contacts, isShown = $isShown")
            state.update {
                it.copy(
                    isPermissionDialogShown = isShown
                )
            }
        }
    }

    /**
     * Also re-entered from the event bus and after a successful connect or withdraw; each call
     * refetches and recomputes the profile type from scratch.
     */
    internal fun loadUserData() {
        viewModelScope.launch(dispatcherProvider.main) {
            if (userId.isNotEmpty()) {
                getUserData(userId = userId)
            } else {
                getUserId()
            }
        }
    }
    //endregion

    //region PROFILE EVENTBUS
    private fun observerEventbus() {
        Timber.i("observerEventbus")
        viewModelScope.launch(dispatcherProvider.main) {
            // loadUserData launches its own coroutine, so collectLatest moving to a newer event
            // does not cancel a reload already started.
            userEventBus.flow.collectLatest {
                loadUserData()
            }
        }
    }
    //endregion

    //region BLOCK USER
    private fun onBlockUserFailed(throwable: Throwable) {
        // GenericApiError carries its message in a nested error object; any other throwable uses
        // its own message, and both end in the same error event.
        Timber.w("onBlockUserFailed: $throwable")
        if (throwable is ErrorState.GenericApiError) {
            onFailure(errorMessage = throwable.error.message)
        } else {
            onFailure(errorMessage = throwable.message)
        }
    }

    /**
     * Switches to BlockedProfile locally without refetching. It hides the confirmation and shows
     * the blocked dialog, which stays up until setBlockUserState clears it.
     */
    private fun onBlockUserSuccess() {
        state.update {
            it.copy(
                isLoading = false,
                profileType = UserProfileState.ProfileType.BlockedProfile,
                showBlockConfirmationDialog = false,
                showUserBlockedDialog = true
            )
        }
    }

    /**
     * Same message extraction as onBlockUserFailed, used for connect and withdraw errors.
     */
    private fun onConnectionUpdateFailed(throwable: Throwable) {
        Timber.w("onConnectionUpdateFailed: $throwable")
        if (throwable is ErrorState.GenericApiError) {
            onFailure(errorMessage = throwable.error.message)
        } else {
            onFailure(errorMessage = throwable.message)
        }
    }
    //endregion

    //region CONNECTION UPDATE RESULTS
    private fun onConnectionUpdateSuccess(response: UserConnectionResponse?) {
        // A null response or `success != true` counts as a failure with no message. Only true
        // triggers a full reload, which sets isLoading again and recomputes the profile type.
        Timber.i("onConnectionUpdateSuccess: ${response?.success}")
        if (response?.success == true) {
            loadUserData()
        } else {
            onFailure()
        }
    }

    /**
     * Every generic error uses the server_error_message resource plus the given text or "". The
     * event stays in state until onScreenEventsShown resets it.
     */
    private fun onFailure(errorMessage: String? = null) {
        Timber.i("onFailure $errorMessage")
        state.update {
            it.copy(
                isLoading = false,
                screenEvent = ScreenEvent.ErrorStateMessage(
                    R.string.server_error_message, errorMessage ?: ""
                )
            )
        }
    }

    /**
     * Unlike onFailure this sets userNotFound and a plain errorMessage rather than a one-off
     * screen event.
     */
    internal fun onGetUserFailure(throwable: Throwable) {
        Timber.w("onGetUserFailure: $throwable")
        state.update {
            it.copy(
                isLoading = false,
                userNotFound = true,
                errorMessage = throwable.getErrorMessage().orEmpty()
            )
        }
    }
    //endregion

    //region PERMISSION DIALOG RATIONALE
    private fun saveRationaleDialogShownStatus(isShown: Boolean) {
        // Only persists the flag; onRationaleDialogShown has already updated state.
        Timber.i("saveRationaleDialogShownStatus: $isShown")
        viewModelScope.launch(dispatcherProvider.main) {
            permissionUseCase.setPermissionShown(isShown)
        }
    }
    //endregion

    //region PUBLIC ONCLICKS COMMAND

    private fun setOwnerProfileId(ownerUserId: String) {
        Timber.i("setOwnerProfileId")
        this.ownerUserId = ownerUserId
    }

    /**
     * The alias comes from the loaded user and is "" before a user is loaded.
     */
    private fun triggerBlockStatusEvent(blockEvents: BlockAction, isSuccess: Boolean) {
        Timber.i("triggerBlockStatusEvent: isSuccess: $isSuccess")
        triggerEvent(
            event = blockEvents.value, userConnectionEventObject = mapOf(
                Pair("blocked_user", state.value.user?.aliasId ?: ""),
                Pair("block_is_success", isSuccess)
            )
        )
    }

    /**
     * All analytics in this screen go through this single call to the tracker.
     */
    private fun triggerEvent(event: String, userConnectionEventObject: Map<String, Any> = emptyMap()) {
        Timber.i("triggerEvent")
        tracker.track(event, userConnectionEventObject)
    }

    /**
     * Loyalty and NFT link clicks share the fixed screen_name "profile".
     */
    private fun triggerLoyaltyReferralEvent(event: RewardLearnAction) {
        Timber.i("triggerLoyaltyReferralEvent: ${event.value}")
        triggerEvent(
            event.value, mapOf(Pair("screen_name", "profile"))
        )
    }

    private fun updateInviteButton() {
        Timber.i("updateGainButton")
        // Takes the first referral config named as the profile CTA; with no match both title and
        // icon URL become "".
        val inviteFriendsCta = referralCachedConfigsUseCase.getConfigs().find {
            it.name == ReferralConfigType.USER_PROFILE_CTA.value
        }
        state.update { it.copy(inviteButtonTitle = inviteFriendsCta?.config?.text ?: "", inviteButtonIconUrl = inviteFriendsCta?.config?.currencyIcon ?: "") }
    }

    /**
     * Shows the tooltip on a first visit (a failed first-time check counts as first time) or when
     * the "UserProfileToolTip" session is present.
     */
    private fun updateTooltipState() {
        Timber.i("updateTooltipState")
        viewModelScope.launch(dispatcherProvider.main) {
            val sessions = toolTipSessionCacheUseCase.getSessions()
            val isFirstTimeUser = firstTimeOnUserProfileUseCase.invoke().fold(
                onSuccess = { it },
                onFailure = { true }
            )
            Timber.i("ToolTip shown: First Time($isFirstTimeUser) or based on session(${sessions.joinToString(",")})")
            if (isFirstTimeUser || sessions.contains("UserProfileToolTip")) {
                val serverConfig: Config? = getConfig.invoke().dataOrNull()
                // Fall back to the bundled text when the server sends none
                val tooltipText = serverConfig?.tooltipText?.userProfile.orEmpty().ifEmpty {
                    resourceProvider.getString(R.string.tooltip_share_user)
                }
                state.update {
                    it.copy(
                        tooltipVisible = true, tooltipText = tooltipText
                    )
                }
            }
        }
    }

    /**
     * Sends one key/value pair; connect and withdraw use it with different keys.
     */
    private fun userConnectionEvents(profileEvents: ConnectionAction, key: String, value: String) {
        Timber.i("userConnectionEvents")
        triggerEvent(
            event = profileEvents.value, userConnectionEventObject = mapOf(Pair(key, value))
        )
    }

    /**
     * Reads profileType at call time: the owner gets an empty list, anyone else gets Report then
     * Block, in that order.
     */
    fun getUserBottomSheetMenuList(): List<KebabItemUiState> {
        Timber.i("getUserBottomSheetMenuList")
        val items = mutableListOf<KebabItemUiState>()
        val isUserNotOwner = state.value.profileType != UserProfileState.ProfileType.OwnerProfile
        if (isUserNotOwner) {
            items.add(KebabItemUiState(
                id = KebabAction.REPORT,
                title = resourceProvider.getString(R.string.report_user),
                icon = R.drawable.ic_report,
                onClick = {}
            ))
            items.add(KebabItemUiState(
                id = KebabAction.BLOCK,
                title = resourceProvider.getString(R.string.block_user),
                icon = R.drawable.ic_block,
                onClick = {}
            ))
        }
        return items
    }

    fun learnNFTClicked() {
        Timber.i("learnNFTClicked")
        triggerLoyaltyReferralEvent(event = RewardLearnAction.LEARN_NFT)
    }

    fun loyaltyProgramClicked() {
        Timber.i("loyaltyProgramClicked")
        triggerLoyaltyReferralEvent(event = RewardLearnAction.LEARN_REWARD_PROGRAM)
    }

    fun onBackClicked() {
        Timber.i("onBackClicked")
        viewModelScope.launch(dispatcherProvider.main) {
            Timber.i("User Navigating to previous screen")
            navigator.navigate(Screen.Back().toDestination())
        }
    }

    /**
     * The dialog is hidden and loading shown before the request. Analytics fire on both outcomes
     * with an isSuccess flag, before the state changes.
     */
    fun onBlockUserClicked() {
        Timber.i("onBlockUserClicked")
        state.update { it.copy(isLoading = true, showBlockConfirmationDialog = false) }
        viewModelScope.launch(dispatcherProvider.main) {
            blockUserUseCase.invoke(
                BlockUserRequestParams(
                    userId
                )
            ).fold(onSuccess = {
                triggerBlockStatusEvent(
                    blockEvents = BlockAction.COMPLETE_BLOCK_USER, isSuccess = true
                )
                onBlockUserSuccess()
            }, onFailure = { failure ->
                triggerBlockStatusEvent(
                    blockEvents = BlockAction.COMPLETE_BLOCK_USER, isSuccess = false
                )
                onBlockUserFailed(throwable = failure)
            })
        }
    }

    /**
     * Analytics are sent before the request, whatever its result.
     */
    fun onConnectButtonClicked() {
        Timber.i("onConnectButtonClicked")
        userConnectionEvents(
            profileEvents = ConnectionAction.CONNECT,
            key = "connection_sent_user_id",
            value = state.value.user?.aliasId ?: ""
        )
        state.update { it.copy(isLoading = true) }
        viewModelScope.launch(dispatcherProvider.main) {
            // The cached status is set to REQUESTED only when the call returns with
            // response.success true.
            addConnectionRequestUseCase.fetch(userId).fold(onSuccess = {
                if (it?.success == true) {
                    connectionStatusCache[userId] =
                        ConnectionTypeFromStatus.REQUESTED.value
                    // The whole cache map is passed back, so the other users' statuses are saved
                    // again along with this one.
                    connectionsForYouCacheUseCase.setLegacyConnectionStatus(
                        connectionStatusCache
                    )
                }
                onConnectionUpdateSuccess(response = it)
            }, onFailure = {
                onConnectionUpdateFailed(throwable = it)
            })
        }
    }

    fun onDismissBlockDialog() {
        Timber.i("onDismissBlockDialog")
        state.update {
            it.copy(showBlockConfirmationDialog = false)
        }
    }

    fun onEditButtonClicked() {
        Timber.i("onEditButtonClicked")
        viewModelScope.launch(dispatcherProvider.main) {
            navigator.navigate(Screen.EditProfileScreen().toDestination())
        }
    }

    /**
     * Navigates directly, not from a coroutine as the other navigation calls do; share_id is "" if
     * no user is loaded yet.
     */
    fun onInviteButtonClicked() {
        Timber.i("onInviteButtonClicked")
        navigator.navigate(
            Screen.ShareAndReferScreen().toDestination(mapOf(
                    "share_type" to ShareType.USER.name,
                    "share_id" to (state.value.user?.id ?: "")
                ))
        )
    }

    fun onMessageButtonClicked() {

    }

    /**
     * State changes at once, while the persisted flag is written later in its own coroutine.
     */
    fun onRationaleDialogShown(isShown: Boolean) {
        Timber.i("setting Rational dialog shown status for contacts as $isShown")
        state.update {
            it.copy(isPermissionDialogShown = isShown)
        }
        saveRationaleDialogShownStatus(isShown = isShown)
    }

    /**
     * The report bundle pairs the saved-state userId with the loaded user's alias, which is "" if
     * no user is loaded.
     */
    fun onReportUserClicked() {
        Timber.i("onReportUserClicked")
        triggerEvent(
            event = "report_user",
            userConnectionEventObject = mapOf(Pair("reported_user", state.value.user?.aliasId ?: ""))
        )
        val reportBundle = ReportBundle(
            reportFor = ReportFor.USER.value,
            reportUserId = userId,
            reportUserAliasId = state.value.user?.aliasId ?: "",
        )
        viewModelScope.launch(dispatcherProvider.main) {
            navigator.navigate(
                Screen.Report().toDestination(parcelableArgs = mapOf(
                        "report_bundle" to reportBundle
                    ))
            )
        }
    }

    /**
     * The UI must call this after showing an error so the same event is not shown again.
     */
    fun onScreenEventsShown() {
        Timber.i("onScreenEventsShown")
        state.update { it.copy(screenEvent = ScreenEvent.NoEvent) }
    }

    fun onSettingsClicked() {
        Timber.i("onSettingsClicked")
        viewModelScope.launch(dispatcherProvider.main) {
            navigator.navigate(Screen.UserProfileSettings().toDestination())
        }
    }

    /**
     * Only logs and opens the confirmation; the block request is made by onBlockUserClicked.
     */
    fun onShowBlockUserAlertDialog() {
        Timber.i("onShowBlockUserAlertDialog")
        triggerEvent(
            event = "block_user",
            userConnectionEventObject = mapOf(Pair("blocked_user", state.value.user?.aliasId ?: ""))
        )
        state.update {
            it.copy(showBlockConfirmationDialog = true)
        }
    }

    /**
     * Clears both the session entry and the first-time flag, so neither condition in
     * updateTooltipState shows the tooltip on the next load.
     */
    fun onTooltipDismissed() {
        Timber.i("onTooltipDismissed")
        viewModelScope.launch(dispatcherProvider.main) {
            toolTipSessionCacheUseCase.removeSession("UserProfileToolTip")
            firstTimeOnUserProfileUseCase.clear()
            state.update {
                it.copy(tooltipVisible = false)
            }
        }
    }

    /**
     * Mirrors onConnectButtonClicked; a confirmed success sets the cached status back to
     * NOT_CONNECTED before reloading.
     */
    fun onWithdrawClicked() {
        Timber.i("onWithdrawClicked")
        userConnectionEvents(
            profileEvents = ConnectionAction.WITHDRAWAL,
            key = "withdraw_user_id",
            value = state.value.user?.aliasId ?: ""
        )
        state.update { it.copy(isLoading = true) }
        viewModelScope.launch(dispatcherProvider.main) {
            // The cached status goes back to NOT_CONNECTED only when the call returns with
            // response.success true.
            withdrawConnectionRequestUseCase.fetch(userId).fold(onSuccess = {
                if (it?.success == true) {
                    connectionStatusCache[userId] =
                        ConnectionTypeFromStatus.NOT_CONNECTED.value
                    connectionsForYouCacheUseCase.setLegacyConnectionStatus(
                        connectionStatusCache
                    )
                }
                onConnectionUpdateSuccess(response = it)
            }, onFailure = {
                onConnectionUpdateFailed(throwable = it)
            })
        }
    }

    /**
     * Dismisses the "user blocked" dialog raised by onBlockUserSuccess.
     */
    fun setBlockUserState() {
        state.update { it.copy(showUserBlockedDialog = false) }
    }

    /**
     * Only schedules a one-time sync; the result is not reflected in state.
     */
    fun syncContacts() {
        viewModelScope.launch(dispatcherProvider.main) {
            Timber.i("Sync the contacts")
            contactsSyncWorkManage.scheduleOneTimeSync()
        }
    }

    fun termAndConditionClicked() {
        Timber.i("termAndConditionClicked")
        triggerLoyaltyReferralEvent(event = RewardLearnAction.LEARN_TC)
    }

    /**
     * Copy and share share one payload, with screen_name "user_profile" and the user's alias or
     * "".
     */
    fun triggerCopyAndShareEvent(event: ConnectionAction) {
        triggerEvent(
            event = event.value, userConnectionEventObject = mapOf(
                "screen_name" to "user_profile",
                "user_id" to (state.value.user?.aliasId ?: "")
            )
        )
    }

    /**
     * Permission result is encoded as 1 for granted and 2 for denied.
     */
    fun triggerPermissionEvent(isGranted: Boolean) {
        Timber.i("triggerPermissionEvent isGranted: $isGranted")
        triggerEvent(
            event = "contact_access",
            userConnectionEventObject = mapOf(Pair("contact_access", if (isGranted) 1 else 2))
        )
    }
    //endregion

}
