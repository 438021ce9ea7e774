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
import app.community.invite.GetUserIdCoroutine
import app.community.invite.LoadReferralConfigsCoroutine
import app.community.invite.MappedUserListFlow
import app.community.invite.ObserveSearchQueryCoroutine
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
    private val dataProvider: ConnectionSession,
    val userRepository: CommunityUserProvider,
    val connectionRepository: FetchUserConnectionsPage,
    private val communityRepository: ConnectionListHolder,
    private val userCheckUseCase: CardStateFactory,
    private val userListUseCase: SendOwnerNotificationUseCase,
    val searchUseCase: UserSearchFactory,
    private val shareLinkUseCase: ReferralConfigDelegate,
    val inviteConfigUseCase: LinkTokenDelegate,
    val referralCachedConfigsUseCase: ReferralConfigCache,
    val tracker: AnalyticsTracker,
): ViewModel() {
    val uiState = MutableStateFlow<InviteMembersToCommunityUiState>(InviteMembersToCommunityUiState.EMPTY)
    val searchQuery = MutableStateFlow("")
    /**
     * A missing navigation argument becomes an empty string, not null.
     */
    val communityId: String = savedStateHandle["community_id"] ?: ""
    val screenName: String = savedStateHandle["screen_name"]?: ""
    /**
     * Empty until createUserPagingFlow() assigns the mapped paging flow.
     */
    var pagingDataFlow = emptyFlow<PagingData<State>>()

    init {
        viewModelScope.launch(dispatcherProvider.main) {
            GetUserIdCoroutine(this@InviteMembersToCommunityViewModel).invoke()
        }
        Timber.i("observeSearchQuery")
        viewModelScope.launch(dispatcherProvider.main) {
            ObserveSearchQueryCoroutine(this@InviteMembersToCommunityViewModel).invoke()
        }
        Timber.i("loadReferralConfigs")
        viewModelScope.launch(dispatcherProvider.main) {
            LoadReferralConfigsCoroutine(this@InviteMembersToCommunityViewModel).invoke()
        }
    }

    /**
     * Each user becomes a checkable card whose toggle adds or removes that user's id in
     * uiState.selectedUserIds.
     */
    fun mapToCheckableList(user : User) : State {
        Timber.i("mapToCheckableList: user: $user")
        return userCheckUseCase.toCheckable(user) { isChecked ->
            val userId  = user.id
            Timber.i("onUserSelectionChanged: isChecked: $isChecked")
            // Users with an empty id never enter the selection.
            if (userId.isNotEmpty())
                // update may re-run this lambda if the state changes concurrently, so it derives
                // the new set only from the given state.
                uiState.update { state ->
                    val ids = buildSet {
                        addAll(state.selectedUserIds)
                        if (isChecked) add(userId) else remove(userId)
                    }
                    state.copy(selectedUserIds = ids)
                }
        }
    }

    fun onBackClicked() {
        Timber.i("onBackClicked: navigating back")
        viewModelScope.launch(dispatcherProvider.main) {
            screenNavigator.navigate(Screen.Back().toDestination())
        }
    }

    fun resetPagingDataSource(reset: Boolean) {
        Timber.i("updateResetDataSource: reset:$reset")
        // Only the flag is stored here; whoever observes uiState decides when to reset the data
        // source.
        uiState.update { state -> state.copy(resetDataSource = reset) }
    }

    companion object {

        @JvmStatic
        fun InviteMembersToCommunityViewModel.createUserPagingFlow(communityId: String) {
            Timber.i("getUserListPagingDataFlow: getting user connections list from API")
            // Each call replaces pagingDataFlow. Pages are cached before MappedUserListFlow wraps
            // them, so the mapping runs again for every collector.
            pagingDataFlow = Pager(
                pagingSourceFactory = ConnectionRequestFactory(this, communityId),
                config = dataProvider.store
            ).flow.cachedIn(viewModelScope).let { MappedUserListFlow(this, it) }
        }

        @JvmStatic
        fun InviteMembersToCommunityViewModel.showServerError(exception: Throwable?) {
            Timber.w("onFailure:", exception?.message)
            // For GenericApiError the text comes from its nested error. Otherwise the exception's
            // own message is used, and a null exception or message gives an empty string.
            val errMessage = when (exception) {
                is ErrorState.GenericApiError -> exception.error.message ?: ""
                else -> exception?.message ?: ""
            }
            // Clears the loading flag together with setting the error, so the screen does not keep
            // showing progress.
            uiState.update { state ->
                state.copy(
                    isLoading = false,
                    errorStateMessage = ScreenEvent.ErrorStateMessage(
                        R.string.server_error_message,
                        errMessage
                    )
                )
            }
        }

    }

    fun updateShareTo(shareLinkState: LoadResult) {
        Timber.i("Sharable link handler state is $shareLinkState")
        // The result is written on the main dispatcher, after this call has already returned.
        viewModelScope.launch(dispatcherProvider.main) {
            uiState.update {
                it.copy(sharedOnExternalAppResult = shareLinkState)
            }
        }
    }
}
