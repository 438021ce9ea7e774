package com.zalroria.coto.view.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth2.ClearUserDataUseCase
import contactsync.ContactsSyncDataSource
import app.viewmodel.coroutines.ObserveEventbusCoroutine
import app.viewmodel.coroutines.ObserveEventbusFlagCoroutine
import app.viewmodel.coroutines.ObserveEventbusLogoutCoroutine
import app.viewmodel.coroutines.ObserveLoginStateCoroutine
import dagger.hilt.android.lifecycle.HiltViewModel
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.event.CommentEvent
import app.event.CommunityEvent
import app.event.FeedFilterEvent
import app.event.PostReactionEvent
import app.event.ProfileEvent
import app.event.UserEvent
import app.cylalor.VeldeVioEnabledChecker
import app.cylalor.VerificationRetryUseCase
import flow.Emitter
import app.di3.ApplicationInitializer
import javax.inject.Inject
import kotlinx.coroutines.launch
import mapper.UserListToUiStateMapper
import app.navigation.NavigationRouter
import permissions.PermissionsHelper
import startup.StartupTask
import timber.log.Timber
import app.tracking.AnalyticsTracker
import usecases.ReVerificationUseCase
import app.user.injection.UserTokenProvider

/**
 * Hosts the activity's event-bus and login-state observers and forwards timer events; every
 * coroutine it starts runs in viewModelScope, so all are cancelled when the ViewModel is cleared.
 */
@HiltViewModel
class MainActivityViewModel @Inject constructor(
    private val reVerificationEvent: Emitter<ProfileEvent>,
    private val postEventBus: Emitter<CommentEvent>,
    private val userEventBus: Emitter<UserEvent>,
    private val dispatcherProvider: CoroutineDispatcherProvider2,
    private val appPreferences: ApplicationInitializer,
    private val sessionRepository: UserListToUiStateMapper,
    private val navigator: NavigationRouter,
    startupTask: StartupTask,
    private val reVerificationUseCase: ReVerificationUseCase,
    private val tracker: AnalyticsTracker,
    private val reVerificationConfig: UserTokenProvider,
    private val communityEvent: Emitter<CommunityEvent>,
    private val userPreferences: PermissionsHelper,
    private val settingsUseCase: VeldeVioEnabledChecker,
    private val settingsRepository: VerificationRetryUseCase,
    private val homeFeedEvent: Emitter<FeedFilterEvent>,
    private val pixelSyncEvent: Emitter<PostReactionEvent>,
    private val profileRepository: ClearUserDataUseCase,
    private val contactsSyncDataSource: ContactsSyncDataSource,
) : ViewModel() {

    var postPending: Boolean = false

    var reVerificationPending: Boolean = false

    init {
        // Each observer gets its own launch so they run side by side; one that suspends for a long
        // time does not hold up the others.
        viewModelScope.launch(dispatcherProvider.main) {
            ObserveEventbusCoroutine(this@MainActivityViewModel)
        }

        viewModelScope.launch(dispatcherProvider.main) {
            ObserveEventbusFlagCoroutine(this@MainActivityViewModel)
        }

        viewModelScope.launch(dispatcherProvider.main) {
            ObserveEventbusLogoutCoroutine(this@MainActivityViewModel)
        }

        viewModelScope.launch(dispatcherProvider.main) {
            ObserveLoginStateCoroutine(this@MainActivityViewModel)
        }

        // startupTask is a plain constructor parameter, not a property, so it can only be used
        // here during construction.
        startupTask.start()
    }

    fun sendNotificationForTimer(event: PostReactionEvent) {
        Timber.i("Inform timer to ->, $event")
        // Emitting inside a launch lets callers that are not suspending pass an event; if the
        // ViewModel is already cleared, the launch is cancelled and the event is not emitted.
        viewModelScope.launch(dispatcherProvider.main) {
            pixelSyncEvent.emit(event)
        }
    }
}
