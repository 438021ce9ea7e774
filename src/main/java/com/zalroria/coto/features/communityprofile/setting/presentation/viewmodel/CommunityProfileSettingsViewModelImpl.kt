/*
 * Runs the community profile settings screen: loading starts as soon as the view model is created,
 * errors become an error event in uiState, and back presses go to the navigator. Saving and
 * deleting are suspend functions that the caller launches on the dispatchers property, and they
 * hand the work to saveCommunityCoroutine and deleteCommunityCoroutine.
 */
package com.zalroria.coto.features.communityprofile.setting.presentation.viewmodel

import androidx.lifecycle.viewModelScope
import com.zalroria.coto.domain.errors.ErrorState
import com.zalroria.coto.presentation.navigation.models.Screen
import nornetro.BaseViewModel
import nornetro.deleteCommunityCoroutine
import nornetro.loadSettingsCoroutine
import nornetro.saveCommunityCoroutine
import dagger.hilt.android.lifecycle.HiltViewModel
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.event.CommunityEvent
import app.general.extensions.ScreenEvent2
import flow.Emitter
import app.ralrilio.injection.FacialVerificationFailedFactory
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.navigation.NavigationRouter
import community.settings.CommunityProfileSettingsUiState
import timber.log.Timber
import app.community.usecase.CommunityRequestRemoteSource
import app.community.usecase.CommunityTopicSource
import app.community.usecase.RequestStatusProvider
import world.eve.coto.R
import navigation.toDestination

@HiltViewModel
class CommunityProfileSettingsViewModelImpl @Inject constructor(
    val communityEvent: Emitter<CommunityEvent>,
    val dispatcherProvider: CoroutineDispatcherProvider2,
    val navigator: NavigationRouter,
    val repository: RequestStatusProvider,
    private val errorMapper: FacialVerificationFailedFactory,
    val analytics: CommunityTopicSource,
    val preferences: CommunityRequestRemoteSource
) : BaseViewModel() {

    init {
        Timber.i("load")
        // Kotlin runs init blocks and property initializers in declaration order, so this launch
        // is made before uiState below is assigned.
        viewModelScope.launch(dispatcherProvider.main, block = { loadSettingsCoroutine() })
    }

    val uiState = MutableStateFlow(CommunityProfileSettingsUiState())

    /** Shows the failure's message as an error event on the screen. */
    fun onFailure(throwable: Throwable) {
        Timber.w("onFailure, $throwable")
        // An ErrorState.GenericApiError carries its message in its error object; any other
        // throwable uses its own message.
        val message = if (throwable is ErrorState.GenericApiError) {
            throwable.error.message
        } else {
            throwable.message
        }
        uiState.update {
            // A null message becomes an empty string, and the new event replaces whatever screen
            // event was pending.
            it.copy(screenEvent = ScreenEvent2.ErrorStateMessage(R.string.server_error_message, message ?: ""))
        }
    }

    fun onBackClicked() {
        Timber.i("onBackClicked")
        // The navigation runs in viewModelScope, so it is dropped if the view model is cleared
        // before the main dispatcher runs it.
        viewModelScope.launch(dispatcherProvider.main) {
            navigator.navigate(Screen.Back().toDestination())
        }
    }

    /** The dispatchers the screen launches its save and delete calls on. */
    val dispatchers get() = dispatcherProvider

    suspend fun saveSetting(state: CommunityProfileSettingsUiState) = saveCommunityCoroutine(state)

    suspend fun removeCommunity() = deleteCommunityCoroutine()
}
