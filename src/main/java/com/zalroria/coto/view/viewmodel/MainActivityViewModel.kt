/*
 * Connects the main activity to app-wide event buses and analytics: on creation it starts four
 * observer coroutines, each given this instance, and then runs the startup task. The activity's
 * lifecycle hooks forward to the tracker, and on resume and pause they also emit a post-reaction
 * event through the pixel sync emitter, the only emitter this class itself writes to. All
 * coroutines run in viewModelScope on the main dispatcher, so they end when the ViewModel is
 * cleared.
 */
package com.zalroria.coto.view.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth2.ClearUserDataUseCase
import contactsync.ContactsSyncDataSource
import app.viewmodel.coroutines.observeEventbusCoroutine
import app.viewmodel.coroutines.observeEventbusFlagCoroutine
import app.viewmodel.coroutines.observeEventbusLogoutCoroutine
import app.viewmodel.coroutines.observeLoginStateCoroutine
import dagger.hilt.android.lifecycle.HiltViewModel
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.event.CommentEvent
import app.event.CommunityEvent
import app.event.FeedFilterEvent
import app.event.PostReactionEvent
import app.event.ProfileEvent
import app.event.UserEvent
import app.cylalor.FacialRecognitionEnabledChecker
import app.cylalor.VerificationRetryUseCase
import flow.Emitter
import app.di3.ApplicationInitializer
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.userlist.mapper.CardStateFactory as UserListToUiStateMapper
import app.navigation.NavigationRouter
import permissions.PermissionsHelper
import startup.StartupTask
import timber.log.Timber
import app.tracking.AnalyticsTracker
import usecases.ReVerificationUseCase
import app.user.injection.UserTokenProvider

@HiltViewModel
class MainActivityViewModel @Inject constructor(
    internal val reVerificationEvent: Emitter<ProfileEvent>,
    internal val postEventBus: Emitter<CommentEvent>,
    internal val userEventBus: Emitter<UserEvent>,
    internal val dispatcherProvider: CoroutineDispatcherProvider2,
    internal val appInitializer: ApplicationInitializer,
    private val sessionRepository: UserListToUiStateMapper,
    internal val navigator: NavigationRouter,
    startupTask: StartupTask,
    internal val reVerificationUseCase: ReVerificationUseCase,
    val tracker: AnalyticsTracker,
    internal val reVerificationConfig: UserTokenProvider,
    internal val communityEvent: Emitter<CommunityEvent>,
    private val userPreferences: PermissionsHelper,
    private val settingsUseCase: FacialRecognitionEnabledChecker,
    private val settingsRepository: VerificationRetryUseCase,
    internal val homeFeedEvent: Emitter<FeedFilterEvent>,
    private val pixelSyncEvent: Emitter<PostReactionEvent>,
    internal val profileRepository: ClearUserDataUseCase,
    internal val contactsSyncDataSource: ContactsSyncDataSource,
) : ViewModel() {

    var postPending: Boolean = false

    var reVerificationPending: Boolean = false

    /**
     * Each observer gets its own coroutine, so one that suspends indefinitely does not hold back
     * the others; none is awaited, so startupTask.start() is called without waiting for any of
     * them.
     */
    init {
        viewModelScope.launch(dispatcherProvider.main) {
            observeEventbusCoroutine(this@MainActivityViewModel)
        }

        viewModelScope.launch(dispatcherProvider.main) {
            observeEventbusFlagCoroutine(this@MainActivityViewModel)
        }

        viewModelScope.launch(dispatcherProvider.main) {
            observeEventbusLogoutCoroutine(this@MainActivityViewModel)
        }

        viewModelScope.launch(dispatcherProvider.main) {
            observeLoginStateCoroutine(this@MainActivityViewModel)
        }

        // startupTask is a plain constructor parameter, not a property, so it can only be reached
        // here during initialisation.
        startupTask.start()
    }

    /**
     * Logs the event at once, then emits it in a new coroutine on the main dispatcher, so callers
     * such as the lifecycle hooks return without waiting for collectors; if the ViewModel is
     * cleared before that coroutine runs, the event is never emitted.
     */
    fun sendNotificationForTimer(event: PostReactionEvent) {
        Timber.i("Inform timer to ->, $event")
        viewModelScope.launch(dispatcherProvider.main) {
            pixelSyncEvent.emit(event)
        }
    }

    /** The activity is in front again: the trackers resume sending and the pixel sync timer starts. */
    fun onResumeActions() {
        tracker.start()
        sendNotificationForTimer(PostReactionEvent.Like)
    }

    /** The activity leaves the front: what the trackers hold is sent now and the pixel sync timer stops. */
    fun onPauseActions() {
        // The flush runs synchronously here, before the Unlike event is even launched.
        tracker.flush()
        sendNotificationForTimer(PostReactionEvent.Unlike)
    }

    /** The activity is no longer visible: the trackers stop until it is resumed. */
    fun onStopActions() {
        tracker.stop()
    }

    /** The activity is gone: the trackers send what they still hold. */
    fun onDestroyActions() {
        tracker.flush()
    }
}
