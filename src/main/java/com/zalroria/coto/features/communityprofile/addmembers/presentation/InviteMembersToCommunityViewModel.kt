/*
 * Backs the screen for inviting connections into a community: it pages the user's connections as
 * checkable cards, tracks the selected user ids, and sends invites or a referral share link. The
 * community id and screen name come from SavedStateHandle. Init starts getting the user id,
 * watching the search query and loading referral configs, each in its own coroutine. Screen state
 * lives in mutableUiState; the methods here change it only through update, which reruns the lambda
 * if another write lands first. createUserPagingFlow replaces pagingDataFlow.
 */
package com.zalroria.coto.features.communityprofile.addmembers.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.zalroria.coto.domain.errors.ErrorState
import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.features.communityprofile.addmembers.presentation.models.InviteMembersToCommunityUiState
import com.zalroria.coto.presentation.general.models.State
import com.zalroria.coto.presentation.navigation.models.Screen
import user.connection.usecase.ConnectionListHolder
import user.connection.usecase.FetchUserConnectionsPage
import dagger.hilt.android.lifecycle.HiltViewModel
import app.userlist.flow.ConnectionSession
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.community.invite.ConnectionRequestFactory
import app.community.invite.getUserId
import app.community.invite.loadReferralConfigs
import app.community.invite.MappedUserListFlow
import app.community.invite.observeSearchQuery
import app.community.invite.OnInviteClickedAction
import app.community.invite.SendOwnerNotificationAction
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.userlist.mapper.CardStateFactory
import app.navigation.NavigationRouter
import referral.cache.ReferralConfigCache
import referral.cache.ReferralConfigDelegate
import data.remote.LoadResult
import app.injection4.ResourceProvider as LinkTokenDelegate
import app.general.extensions.ScreenEvent2 as ScreenEvent
import timber.log.Timber
import app.tracking.AnalyticsTracker
import app.community.usecase.SendOwnerNotificationUseCase
import app.user.injection.CommunityUserProvider
import app.user.injection.UserSearchFactory
import world.eve.coto.R
import navigation.toDestination

@HiltViewModel
class InviteMembersToCommunityViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val screenNavigator: NavigationRouter,
    private val dispatcherProvider: CoroutineDispatcherProvider2,
    val config: ConnectionSession,
    val userRepository: CommunityUserProvider,
    val connectionRepository: FetchUserConnectionsPage,
    val communityRepository: ConnectionListHolder,
    private val userCheckUseCase: CardStateFactory,
    val sendOwnerNotificationUseCase: SendOwnerNotificationUseCase,
    val searchUseCase: UserSearchFactory,
    val shareLinkUseCase: ReferralConfigDelegate,
    val inviteConfigUseCase: LinkTokenDelegate,
    val referralCachedConfigsUseCase: ReferralConfigCache,
    val tracker: AnalyticsTracker,
): ViewModel() {
    val mutableUiState = MutableStateFlow<InviteMembersToCommunityUiState>(InviteMembersToCommunityUiState.EMPTY)
    val searchQuery = MutableStateFlow("")
    /**
     * A missing key becomes an empty string rather than null, so later code gets an empty id
     * instead of failing here.
     */
    val communityId: String = savedStateHandle["community_id"] ?: ""
    val screenName: String = savedStateHandle["screen_name"]?: ""
    /**
     * Empty until createUserPagingFlow replaces it; anything that collected the earlier value
     * keeps that flow.
     */
    var pagingDataFlow = emptyFlow<PagingData<State>>()

    init {
        // Three separate coroutines let each task suspend without holding up the other two.
        viewModelScope.launch(dispatcherProvider.main) {
            getUserId()
        }
        Timber.i("observeSearchQuery")
        viewModelScope.launch(dispatcherProvider.main) {
            observeSearchQuery()
        }
        Timber.i("loadReferralConfigs")
        viewModelScope.launch(dispatcherProvider.main) {
            loadReferralConfigs()
        }
    }

    /**
     * Each user becomes a checkable card whose toggle adds or removes that user's id in
     * mutableUiState.selectedUserIds. It comes checked when the id is selected, so the rows that
     * Select all and Clear all reload show the selection.
     */
    fun mapToCheckableList(user : User) : State {
        Timber.i("mapToCheckableList: user: $user")
        return userCheckUseCase.toCheckable(user) { isChecked ->
            val userId  = user.id
            Timber.i("onUserSelectionChanged: isChecked: $isChecked")
            // A user with an empty id still gets a card, but toggling it never changes the
            // selection.
            if (userId.isNotEmpty())
                mutableUiState.update { state ->
                    val ids = buildSet {
                        addAll(state.selectedUserIds)
                        if (isChecked) add(userId) else remove(userId)
                    }
                    state.copy(selectedUserIds = ids.toList())
                }
        }.toggleChecked(user.id in mutableUiState.value.selectedUserIds)
    }

    fun onBackClicked() {
        Timber.i("onBackClicked: navigating back")
        viewModelScope.launch(dispatcherProvider.main) {
            screenNavigator.navigate(Screen.Back().toDestination())
        }
    }

    fun resetPagingDataSource(reset: Boolean) {
        Timber.i("updateResetDataSource: reset:$reset")
        // Only the flag is stored here; whoever observes mutableUiState decides when to reset the data
        // source.
        mutableUiState.update { state -> state.copy(resetDataSource = reset) }
    }

        fun createUserPagingFlow(userId: String) {
            Timber.i("getUserListPagingDataFlow: getting user connections list from API")
            // The factory receives this view model and the user id; caching applies to the Pager
            // output before MappedUserListFlow wraps it.
            pagingDataFlow = Pager(
                pagingSourceFactory = ConnectionRequestFactory(this, userId),
                config = config.store
            ).flow.cachedIn(viewModelScope).let { MappedUserListFlow(this, it) }
        }

        fun onFailure(exception: Throwable?) {
            Timber.w("onFailure:", exception?.message)
            // A GenericApiError uses its inner error's message, and any other throwable uses its
            // own. A null exception or null message gives an empty string, and the error event is
            // still raised.
            val errMessage = when (exception) {
                is ErrorState.GenericApiError -> exception.error.message ?: ""
                else -> exception?.message ?: ""
            }
            // Clears the isLoading flag that onInviteToCommunityClicked sets, and posts a
            // server-error event carrying the detail text.
            mutableUiState.update { state ->
                state.copy(
                    isLoading = false,
                    screenEvent = ScreenEvent.ErrorStateMessage(
                        R.string.server_error_message,
                        errMessage
                    )
                )
            }
        }

    fun updateShareTo(shareLinkState: LoadResult) {
        Timber.i("Sharable link handler state is $shareLinkState")
        viewModelScope.launch(dispatcherProvider.main) {
            // The state stays set until shareCompleted puts it back to LoadResult.Idle.
            mutableUiState.update {
                it.copy(shareLinkRequestState = shareLinkState)
            }
        }
    }

    fun onQueryChanged(query: String) {
        // StateFlow ignores a value equal to the current one, so typing the same query again sends
        // nothing new to observers.
        searchQuery.value = query
    }

    /** A tap on a user's check box adds the user to the selection or takes them out of it. */
    fun onCheckBoxChecked(userId: String) {
        mutableUiState.update { state ->
            val ids = state.selectedUserIds
            // Toggles by membership: with [a, b] selected, tapping a gives [b], and tapping c then
            // gives [b, c].
            state.copy(selectedUserIds = if (userId in ids) ids - userId else ids + userId)
        }
    }

    fun onEmptyStateChanged(isEmpty: Boolean) {
        mutableUiState.update { it.copy(isDataEmpty = isEmpty) }
    }

    fun onReferralInviteClicked() {
        viewModelScope.launch(dispatcherProvider.main) { OnInviteClickedAction(this@InviteMembersToCommunityViewModel)() }
    }

    fun onInviteToCommunityClicked() {
        // Set before launching so the screen shows loading at once; onFailure clears it when an
        // error is reported.
        mutableUiState.update { it.copy(isLoading = true) }
        viewModelScope.launch(dispatcherProvider.main) { SendOwnerNotificationAction(this@InviteMembersToCommunityViewModel)() }
    }

    fun shareCompleted() {
        // Returns the share request to Idle so observers no longer see the finished request.
        mutableUiState.update { it.copy(shareLinkRequestState = LoadResult.Idle) }
    }
}
