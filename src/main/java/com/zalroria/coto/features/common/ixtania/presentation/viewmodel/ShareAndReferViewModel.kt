/*
 * Drives a share-or-refer screen. It reads a share type and an id from the saved state and keeps
 * one ShareAndReferUiState flow. On an invite or copy-link click it picks a share coroutine by
 * type. The coroutine objects are built with this view model and reach its public fields and
 * methods, such as updateShareTo and the injected use cases. For user shares the id may come from
 * the current user, and init starts that lookup before the first click.
 */
package com.zalroria.coto.features.common.ixtania.presentation.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalroria.coto.presentation.navigation.models.ShareType
import app.community.usecase.GetShareLinkUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import app.core.dispatcher.CoroutineDispatcherProvider2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.launch
import loyalty.terms.GetTermsAndConditionForLoyaltyProgramUseCase
import app.navigation.NavigationRouter
import post.CommunityRepositoryUseCase
import referral.cache.ReferralConfigCache
import data.remote.LoadResult
import app.core.result.Result2
import ixtania.viewmodel.GetDataToLoadCoroutine
import ixtania.viewmodel.NavigateBackCoroutine
import ixtania.viewmodel.ShareCommunityProfileCoroutine
import ixtania.viewmodel.SharePostLinkCoroutine
import ixtania.viewmodel.ShareUserProfileCoroutine
import app.sharing.state.ShareAndReferUiState
import timber.log.Timber
import app.user.injection.CommunityUserProvider
import app.user.injection.UserSearchFactory
import javax.inject.Inject

@HiltViewModel
class ShareAndReferViewModel @Inject constructor(
    private val dispatcherProvider: CoroutineDispatcherProvider2,
    val navigator: NavigationRouter,
    val linkBuilder: UserSearchFactory,
    val referralCachedConfigsUseCase: ReferralConfigCache,
    val sharingUseCase: GetTermsAndConditionForLoyaltyProgramUseCase,
    val userProfileUseCase: GetShareLinkUseCase,
    val postUseCase: CommunityRepositoryUseCase,
    private val userIdProvider: CommunityUserProvider,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Public and mutable so the coroutine objects can write to it. updateShareTo and
     * onShareClicked change it only through copy, which keeps the other fields.
     */
    val state: MutableStateFlow<ShareAndReferUiState> = MutableStateFlow(ShareAndReferUiState())
    /**
     * Compared against ShareType enum names. A missing entry becomes empty, which makes
     * onShareClicked return early.
     */
    private val shareType = savedStateHandle.get<String?>("share_type") ?: ""
    /**
     * A var so loadUserId can fill it in. It stays empty while the lookup keeps failing.
     */
    var userId = savedStateHandle.get<String?>("share_id") ?: ""

    fun updateShareTo(updatedShareTo: LoadResult) {
        Timber.i("updateShareTo, $updatedShareTo")
        state.getAndUpdate { it.copy(shareLinkRequestState = updatedShareTo) }
    }

    // Falls back to the current user's id when no share id was passed in.
    suspend fun loadUserId(): String {
        // Only an empty id triggers the lookup, so a passed id or an earlier success is reused.
        // After a failure the field is left empty and the next call asks again.
        if (userId.isEmpty()) {
            Timber.i("fetching userId")
            userId = when (val result = userIdProvider()) {
                is Result2.Success -> result.value
                is Result2.Failure -> ""
            }
        }

        return userId
    }

    fun onShareClicked(shareLinkToClipboard: Boolean) {
        Timber.i("onShareClicked: $shareLinkToClipboard")
        // Checked before any coroutine starts. A USER share clicked before init's lookup has
        // filled userId is dropped, not queued.
        if (shareType.isEmpty() || userId.isEmpty()) {
            Timber.w("Share details are missing, $shareType, $userId")
            return
        }

        Timber.i("shareLinkToClipboard: $shareLinkToClipboard")
        // The flag and the reset to Empty2 are applied at once, before the type dispatch. So even
        // a type that matches no branch clears the previous request state.
        state.getAndUpdate { it.copy(shareLinkToClipboard = shareLinkToClipboard) }
        updateShareTo(LoadResult.Empty2)
        when {
            shareType == ShareType.USER.name -> {
                Timber.i("shareUserProfile")
                viewModelScope.launch(dispatcherProvider.main) {
                    // The returned id is not used here. The call only makes sure userId is set
                    // before Loading is shown and the share coroutine runs.
                    loadUserId().let {
                        updateShareTo(LoadResult.Loading)
                        ShareUserProfileCoroutine(this@ShareAndReferViewModel)()
                    }
                }
            }

            shareType == ShareType.COMMUNITY.name -> {
                Timber.i("shareCommunityProfile")
                viewModelScope.launch(dispatcherProvider.main) {
                    updateShareTo(LoadResult.Loading)
                    ShareCommunityProfileCoroutine(this@ShareAndReferViewModel)()
                }
            }

            shareType == ShareType.POST.name -> {
                Timber.i("sharePostLink")
                viewModelScope.launch(dispatcherProvider.main) {
                    // Post shares use the passed id as-is and never set Loading.
                    SharePostLinkCoroutine(this@ShareAndReferViewModel)()
                }
            }
        }
    }

    /**
     * Invite passes false and copy-link passes true for shareLinkToClipboard.
     */
    fun onInviteClick() = onShareClicked(false)

    fun onCopyLinkClick() = onShareClicked(true)

    fun navigateBack() {
        viewModelScope.launch(dispatcherProvider.main) { NavigateBackCoroutine(this@ShareAndReferViewModel)() }
    }

    fun onCloseClick() = navigateBack()

    /**
     * Placed after the property declarations, so state, shareType and userId are already set when
     * this runs. The user lookup and the data load are separate coroutines, so
     * GetDataToLoadCoroutine may start before userId is filled.
     */
    init {
        Timber.i("updateShareId")
        if (shareType == ShareType.USER.name) {
            viewModelScope.launch {
                loadUserId()
            }
        }
        Timber.i("getDataToLoad")
        viewModelScope.launch(dispatcherProvider.main) {
            GetDataToLoadCoroutine(this@ShareAndReferViewModel)()
        }
    }
}
