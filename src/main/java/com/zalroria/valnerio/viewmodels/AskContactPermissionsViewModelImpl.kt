/*
 * A contacts-permission screen's view model: on creation it starts loading rationale status on the
 * main dispatcher, and it exposes an observable UI state that starts empty. Requesting a sync
 * schedules a one-time contacts sync, waits one second, then leaves the screen through navigateUp,
 * which sends a back destination to the navigator.
 */
package com.zalroria.valnerio.viewmodels

import androidx.lifecycle.viewModelScope
import cache.AskContactsPermissionUiState
import valnerio.tasks.loadRationaleStatus
import com.zalroria.coto.presentation.navigation.models.Screen
import valnerio.tasks.BaseContactsViewModel
import app.contactsync.ContactsSyncScheduler
import app.contactsync.ContactsSyncSchedulerImpl
import app.contacts3.ContactsPermissionUseCase
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.navigation.NavigationRouter
import app.tracking.AnalyticsTracker
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber
import navigation.toDestination

@HiltViewModel
class AskContactPermissionsViewModelImpl @Inject constructor(
    val navigator: NavigationRouter,
    val dispatcherProvider: CoroutineDispatcherProvider2,
    val permissionRepository: ContactsPermissionUseCase,
    val tracker: AnalyticsTracker,
    contactsSyncer: ContactsSyncSchedulerImpl,
) : BaseContactsViewModel() {

    /**
     * Keeps the injected implementation, typed as the ContactsSyncScheduler interface.
     */
    val contactsSyncer: ContactsSyncScheduler = contactsSyncer

    val uiState: MutableStateFlow<AskContactsPermissionUiState> = MutableStateFlow(AskContactsPermissionUiState.EMPTY)

    init {
        // Runs in viewModelScope, so clearing the view model cancels the load.
        viewModelScope.launch(dispatcherProvider.main) {
            loadRationaleStatus()
        }

    }

    fun syncContacts() {
        Timber.i("syncContacts(): Contacts sync is started")
        viewModelScope.launch (dispatcherProvider.main) {
            contactsSyncer.scheduleOneTimeSync()
            // If the view model is cleared during this 1000 ms pause, the coroutine is cancelled
            // and navigateUp is never reached.
            delay(1000)
            navigateUp()
        }
    }

    /**
     * Every call launches its own navigation, so a back press plus a finished sync navigates back
     * twice.
     */
    fun navigateUp() {
        Timber.i("OnBack Pressed")
        viewModelScope.launch(dispatcherProvider.main) {
            // Wraps the back screen into a navigation command, remaining arguments defaulted
            navigator.navigate(Screen.Back().toDestination())
        }
    }

}
