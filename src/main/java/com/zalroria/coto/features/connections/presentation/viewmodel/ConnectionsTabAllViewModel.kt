/*
 * Backs the "all" tab of the connections screen: it loads invitable contacts and platform users
 * into one UI state flow and turns taps on that tab into analytics events, connection requests and
 * navigation. Loading starts in init through refreshAllData, and later changes refresh only one
 * list through refreshInvitableContacts or refreshPlatformUsers. Those single-list refreshes share
 * the contactSyncState field with the full load, each setting REQUESTING before its call and
 * putting the earlier status back afterwards. A successful connection action refreshes the
 * platform users and then flags the see-all state for a refresh, together with the action that
 * caused it.
 */
package com.zalroria.coto.features.connections.presentation.viewmodel

import app.contacts4.ConnectionAction
import app.actions.ResponseAction
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalroria.coto.apis.contacts.main.data.network.models.QueryParams
import com.zalroria.coto.apis.contacts.main.domain.models.ContactInvitae
import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.presentation.navigation.models.Screen
import app.user.injection.CommunityUserProvider
import app.user.injection.UserSearchFactory
import app.contacts3.ContactListUseCase
import app.contacts3.ContactNetworkUseCase
import app.contacts3.ContactSyncUseCase
import app.contacts3.ContactUploadUseCase
import app.contacts3.GetContactInvitesUseCase
import contactsync.ContactsSyncDataSource
import dagger.hilt.android.lifecycle.HiltViewModel
import dispatcher.CoroutineDispatcherProvider
import app.core.result.getOrElse
import kotlinx.collections.immutable.toImmutableList
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.core.result.Result2
import com.zalroria.coto.apis.contacts.main.domain.models.ContactInvitiesResponse
import com.zalroria.coto.apis.user.main.userinfo.domain.models.UserListResponse
import data.remote.LoadResult
import app.navigation.NavigationRouter
import timber.log.Timber
import app.tracking.AnalyticsTracker
import app.connections.ContactSyncState
import app.connections.SeeAllUiState
import app.connections.TabAllUiState
import app.connections.ConnectionsTabEvent
import app.connections2.InviteClickedCoroutine
import user.connection.usecase.FetchUserConnection
import user.connection.usecase.FetchUserConnectionAlt
import user.connection.usecase.FetchUserConnectionQuaternary
import user.connection.usecase.FetchUserConnectionSecondary
import user.connection.usecase.FetchUserConnectionTertiary
import navigation.toDestination

@HiltViewModel
class ConnectionsTabAllViewModel @Inject constructor(
    val dispatchers: CoroutineDispatcherProvider,
    private val platformUsersRepository: ContactSyncUseCase,
    private val invitableContactsRepository: GetContactInvitesUseCase,
    val shareLinkRepository: ContactsSyncDataSource,
    val connectionRepository: ContactListUseCase,
    val contactsRepository: ContactUploadUseCase,
    private val shareLinkProvider: CommunityUserProvider,
    val clipboardHelper: UserSearchFactory,
    val contactsSource: ContactNetworkUseCase,
    private val connectUseCase: FetchUserConnectionAlt,
    private val disconnectUseCase: FetchUserConnectionTertiary,
    private val blockUseCase: FetchUserConnection,
    private val unblockUseCase: FetchUserConnectionSecondary,
    private val withdrawUseCase: FetchUserConnectionQuaternary,
    val navigator: NavigationRouter,
    private val tracker: AnalyticsTracker,
) : ViewModel() {

    /**
     * Cached share link; fetchShareLink calls the provider only while this is empty, so a failed
     * fetch, which stores an empty string, is retried on the next call.
     */
    private var shareLink: String = ""

    /**
     * Holds both lists, the sync status, the share link request state, the clipboard flag and the
     * last connection action for the tab.
     */
    private val _allState = MutableStateFlow(TabAllUiState())
    val uiState = _allState

    /**
     * Separate flow read by the see-all screen; it starts with no refresh needed and is set by
     * requestSeeAllRefresh.
     */
    private val _seeAllState = MutableStateFlow(SeeAllUiState(false))
    val seeAllState = _seeAllState

    /**
     * The first full load starts as soon as the view model is created, so the tab shows REQUESTING
     * until both calls have returned.
     */
    init {
        viewModelScope.launch {
            refreshAllData()
        }
    }

    suspend fun refreshInvitableContacts() {
        Timber.i("Refresh the invitable contacts from all connections tab")
        // The status is read before switching to REQUESTING. It is written back at the end whether
        // the call succeeds or fails, unless it was REQUESTING, which the running load settles.
        val status = _allState.value.contactSyncState
        setTabStatus(ContactSyncState.REQUESTING)
        val response = invitableContactsRepository.invoke(QueryParams())
        when (response) {
            is Result2.Success -> {
                (response.value as ContactInvitiesResponse).let { resp ->
                    _allState.update { oldState ->
                        oldState.copy(
                            contactSyncState = ContactSyncState.SYNCED,
                            invitableContacts = resp.users.filter { !it.isInviteDisabled }.toImmutableList(),
                        )
                    }
                }
            }

            is Result2.Failure -> Timber.w(response.error)
        }
        // Restore the state the tab had before this refresh
        if (status != ContactSyncState.REQUESTING) setTabStatus(status)
    }

    /**
     * Same status handling as refreshInvitableContacts, but it replaces only the platform user
     * list and leaves the invitable contacts as they are.
     */
    private suspend fun refreshPlatformUsers() {
        Timber.i("Refresh the platform contacts from all connections tab")
        // The status is read before switching to REQUESTING. It is written back at the end whether
        // the call succeeds or fails, unless it was REQUESTING, which the running load settles.
        val status = _allState.value.contactSyncState
        setTabStatus(ContactSyncState.REQUESTING)
        val response = platformUsersRepository.invoke(QueryParams())
        when (response) {
            is Result2.Success -> {
                (response.value as UserListResponse).let { resp ->
                    _allState.update { oldState -> oldState.copy(contactSyncState = ContactSyncState.SYNCED, platformUsers = resp.users.toImmutableList()) }
                }
            }

            is Result2.Failure -> Timber.w(response.error)
        }
        // Restore the state the tab had before this refresh
        if (status != ContactSyncState.REQUESTING) setTabStatus(status)
    }

    /**
     * The two requests run one after the other in this coroutine, not in parallel, and a failure
     * of either one is logged and yields an empty list.
     */
    suspend fun refreshAllData() {
        Timber.i("Requesting for all data")
        Timber.i("Requesting for invitable contacts")
        setTabStatus(ContactSyncState.REQUESTING)
        val invitableContacts =
            invitableContactsRepository.invoke(QueryParams()).let { res ->
                when (res) {
                    is Result2.Success -> (res.value as ContactInvitiesResponse).users.filter {
                        !it.isInviteDisabled
                    }
                    is Result2.Failure -> {
                        Timber.w(res.error)
                        listOf()
                    }
                }
            }
        Timber.i("Requesting for platform users")
        val platformUsers = platformUsersRepository.invoke(QueryParams()).let {
            when (it) {
                is Result2.Success -> (it.value as UserListResponse).users
                is Result2.Failure -> {
                    Timber.w(it.error)
                    listOf()
                }
            }
        }
        Timber.i("Both requests are done")
        // Both lists and SYNCED are written in one update, so the tab reads SYNCED even when both
        // calls failed and both lists are empty.
        _allState.update { oldState ->
            oldState.copy(
                contactSyncState = ContactSyncState.SYNCED,
                invitableContacts = invitableContacts.toImmutableList(),
                platformUsers = platformUsers.toImmutableList(),
            )
        }
    }

    suspend fun fetchShareLink(): String {
        if (shareLink.isEmpty()) {
            // getOrElse turns a failed result into an empty string, which leaves the cache empty.
            shareLink = shareLinkProvider().getOrElse { "" }
        }
        return shareLink
    }

    fun onInviteClicked() {
        triggerEvent("invite_and_earn", mapOf("screen_name" to "connection"))
        Timber.i("Invite of a contact clicked. Opening native share menu")
        Timber.i("updateShareLinkToClipboard")
        // The clipboard flag is cleared before the invite coroutine starts, so each click begins
        // with it false.
        _allState.update { oldState -> oldState.copy(shareLinkToClipboard = false) }
        viewModelScope.launch {
            // The coroutine is handed this view model itself and runs in viewModelScope, so it is
            // cancelled when the view model is cleared.
            InviteClickedCoroutine(this@ConnectionsTabAllViewModel)()
        }
    }

    /**
     * The analytics event is sent before the request, so it is tracked even when the request later
     * fails.
     */
    fun onConnectionCtaClicked(user: User, ctaType: ConnectionAction) {
        Timber.i("Connection CTA of a user called")
        triggerConnectionEvent(ctaType, user)
        viewModelScope.launch(dispatchers.main) {
            // Each action maps to exactly one use case, and each is called with the user's id, not
            // the alias id used in analytics.
            val result = when (ctaType) {
                ConnectionAction.CONNECT -> connectUseCase.fetch(user.id)
                ConnectionAction.DISCONNECT -> disconnectUseCase.fetch(user.id)
                ConnectionAction.ACCEPT -> blockUseCase.fetch(user.id)
                ConnectionAction.REJECT -> unblockUseCase.fetch(user.id)
                ConnectionAction.WITHDRAW -> withdrawUseCase.fetch(user.id)
            }
            // Both a Failure result and a Success whose response reports no success end the
            // coroutine early, leaving the lists and the see-all flag unchanged.
            if (result is Result2.Failure) {
                Timber.w(result.error)
                return@launch
            }
            // The cast holds because every Failure has already returned above.
            val response = (result as Result2.Success).value
            if (!response.success) {
                Timber.w("There was a problem in performing ${ctaType.name}")
                return@launch
            }
            Timber.i("Operation ${ctaType.name} successful")
            // The platform users are reloaded first, then the see-all screen is told to refresh
            // and which action caused it.
            refreshPlatformUsers()
            requestSeeAllRefresh(true, ctaType)
        }
    }

    private fun triggerConnectionEvent(
        ctaType: ConnectionAction,
        user: User,
    ) {
        // ACCEPT and REJECT share one "connect_action" event and differ only in its action value,
        // so they return here.
        if (ctaType == ConnectionAction.ACCEPT || ctaType == ConnectionAction.REJECT) {
            val action = if (ctaType == ConnectionAction.ACCEPT) ResponseAction.ACCEPT else ResponseAction.REJECT
            triggerEvent(
                "connect_action",
                mapOf(
                    "connection_user_id" to user.aliasId,
                    "action" to action.value,
                    "screen_name" to "connection",
                ),
            )
            return
        }

        val (eventName, key) = when (ctaType) {
            ConnectionAction.CONNECT -> "connect" to "connection_sent_user_id"
            ConnectionAction.DISCONNECT -> "disconnect" to "disconnect_user_id"
            ConnectionAction.WITHDRAW -> "withdraw_connect" to "withdraw_user_id"
            // Only there to make the when exhaustive; the early return above means these two
            // actions never reach this branch.
            ConnectionAction.ACCEPT,
            ConnectionAction.REJECT,
            -> "" to ""
        }
        triggerEvent(eventName, mapOf(key to user.aliasId, "screen_name" to "connection"))
    }

    /**
     * The contact passed in is not read; a tap only reloads the invitable contacts list on the
     * main dispatcher.
     */
    fun onInvitableContactClicked(contact: ContactInvitae) {
        viewModelScope.launch(dispatchers.main) {
            refreshInvitableContacts()
        }
    }

    fun onPlatformUserClicked(user: User) {
        Timber.i("User ${user.aliasId} item was clicked")
        // Navigation runs on the main dispatcher and passes the user's id under "user_id" to the
        // profile screen.
        viewModelScope.launch(dispatchers.main) {
            navigator.navigate(
                Screen.UserProfileScreen().toDestination(mapOf("user_id" to user.id)),
            )
        }
    }

    fun onSeeAllClicked(type: Int) {
        // The Int tab type is turned into the source value sent with the "see_all" event; no
        // navigation happens here.
        val connectionSource = ConnectionsTabEvent.seeAllSourceOf(type)
        triggerEvent(
            "see_all",
            mapOf("connection_source" to connectionSource, "screen_name" to "connection"),
        )
    }

    /**
     * Each analytics event from this view model passes through here, so the tracker gets the same
     * name and parameter map as built by the caller.
     */
    fun triggerEvent(name: String, params: Map<String, Any>) {
        tracker.track(name, params)
    }

    /**
     * Changes only the sync status; both lists keep their current values.
     */
    fun setTabStatus(state: ContactSyncState) {
        Timber.i("State of the tab is ${state.name}")
        _allState.update { oldState -> oldState.copy(contactSyncState = state) }
    }

    /**
     * The state is logged at once, but the write happens in a coroutine on the main dispatcher, so
     * it lands after this call returns.
     */
    fun updateShareTo(state: LoadResult) {
        Timber.i("Sharable link handler state is $state")
        viewModelScope.launch(dispatchers.main) {
            _allState.update { oldState -> oldState.copy(shareLinkRequestState = state) }
        }
    }

    /**
     * The flag and the action are written to two different flows in two updates, so a reader can
     * briefly see one changed without the other.
     */
    fun requestSeeAllRefresh(refresh: Boolean, ctaType: ConnectionAction?) {
        Timber.i("Refresh required for see all screen $refresh")
        _seeAllState.update { oldState -> oldState.copy(isRefreshNeeded = refresh) }
        _allState.update { oldState -> oldState.copy(ctaType = ctaType) }
    }
}
