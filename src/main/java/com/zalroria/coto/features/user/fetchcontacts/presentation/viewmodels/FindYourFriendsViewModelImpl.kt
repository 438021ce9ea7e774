/*
 * Runs the find-your-friends step of onboarding. Creation starts two independent coroutines. One
 * sizes the step indicator from the history setting and then loads the screen image. The other
 * loads whether the contacts rationale dialog was shown before. User actions toggle the permission
 * dialog flag, record analytics, start the contacts sync worker and navigate to the welcome or
 * previous screen. Navigation and storage each run in their own coroutine on the main dispatcher.
 */
package com.zalroria.coto.features.user.fetchcontacts.presentation.viewmodels

import androidx.lifecycle.viewModelScope
import com.zalroria.coto.apis.main.domain.models.WelcomeScreen
import com.zalroria.coto.features.user.fetchcontacts.presentation.models.FindYourFriendsUiState
import com.zalroria.coto.presentation.navigation.models.Screen
import app.config.usecases.GetFindYourFriendsConfigUseCase
import contactsync.ContactsSyncDataSource
import dagger.hilt.android.lifecycle.HiltViewModel
import dispatchers.CoroutineDispatcherProvider
import loyalty.terms.GetHistorySettingsUseCase
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.navigation.NavigationRouter
import app.contacts3.ContactsPermissionUseCase
import app.core.result.Result
import results.ResultUnwrap
import syncworker.ContactsSyncWorkerUseCase
import timber.log.Timber
import app.tracking.AnalyticsTracker
import app.navigation.ParcelableArgsDestination
import navigation.toDestination

// Number of indicators
private const val THREE_INDICATORS = 3
private const val FOUR_INDICATORS = 4

@HiltViewModel
class FindYourFriendsViewModelImpl @Inject constructor(
    private val getFindYourFriendsConfigUseCase: GetFindYourFriendsConfigUseCase,
    private val dispatcherProvider: CoroutineDispatcherProvider,
    private val navigator: NavigationRouter,
    private val getHistorySettingsUseCase: GetHistorySettingsUseCase,
    private val permissionUseCase: ContactsPermissionUseCase,
    private val contactsSyncWorkerUseCase: ContactsSyncWorkerUseCase,
    private val contactsSyncDataSource: ContactsSyncDataSource,
    private val tracker: AnalyticsTracker
) : FindYourFriendsViewModel() {

    /**
     * Overrides the abstract StateFlow with the mutable flow itself. Every write goes through
     * update, so the two startup coroutines change separate fields without losing each other's
     * writes.
     */
    override val state: MutableStateFlow<FindYourFriendsUiState> =
        MutableStateFlow(FindYourFriendsUiState.EMPTY)

    init {
        // Neither call waits for the other, so the indicator count, the image and the dialog
        // status may arrive in any order.
        loadScreen()
        loadPermissionDialogStatus()
    }

    private suspend fun getHistorySettings() {
        Timber.i("getHistorySettings")
        when (val result = getHistorySettingsUseCase()) {
            is Result.Success -> {
                // A false or null setting gives three indicators.
                val isTrue = result.value == true
                // Four indicators when the history setting is on, otherwise three
                state.update {
                    it.copy(
                        numberOfIndicators = if (isTrue)
                            FOUR_INDICATORS
                        else THREE_INDICATORS
                    )
                }
            }
            is Result.Failure -> {
                Timber.e(result.error)
                state.update { it.copy(numberOfIndicators = THREE_INDICATORS) }
            }
        }
    }

    private fun loadPermissionDialogStatus() {
        Timber.i("ContactsSync check Rational dialog shown status for contacts")
        viewModelScope.launch(dispatcherProvider.main) {
            // false is the fallback when the stored status cannot be read.
            val isShown = ResultUnwrap.getOrElse(permissionUseCase.isPermissionShown()) { false }
            state.update { it.copy(isPermissionDialogShown = isShown) }
        }
    }

    private fun loadScreen() {
        Timber.i("loadScreen")
        viewModelScope.launch(dispatcherProvider.main) {
            // Suspends until the indicator count is set, so it is written before the config is
            // requested.
            getHistorySettings()
            // A failed config load leaves imageUrl at its empty default.
            when (val result = getFindYourFriendsConfigUseCase()) {
                is Result.Success -> {
                    val welcomeScreen: WelcomeScreen = result.value
                    state.update { it.copy(imageUrl = welcomeScreen.imageUrl) }
                }
                is Result.Failure -> Unit
            }
        }
    }

    /**
     * Unlike showWelcomeScreen, this leaves isLoading untouched.
     */
    private fun openWelcomeScreen() {
        Timber.i("openWelcomeScreen()")
        viewModelScope.launch(dispatcherProvider.main) {
            navigator.navigate(ParcelableArgsDestination(Screen.WelcomeLanding(), emptyMap(), emptyMap()))
        }
    }

    private fun saveRationaleDialogShownStatus(isShown: Boolean) {
        Timber.i("ContactsSync Setting Contact permission $isShown")
        viewModelScope.launch(dispatcherProvider.main) {
            permissionUseCase.setPermissionShown(isShown)
        }
    }

    private fun showWelcomeScreen() {
        Timber.i("FindYourPermission Launching Welcome Screen")
        // Clears loading before navigating.
        state.update { it.copy(isLoading = false) }
        viewModelScope.launch(dispatcherProvider.main) {
            navigator.navigate(ParcelableArgsDestination(Screen.WelcomeLanding(), emptyMap(), emptyMap()))
        }
    }

    private fun triggerEvent(
        event: String,
        params: Map<String, String> = mapOf()
    ) {
        tracker.track(event, params)
    }


    fun doItLaterClicked() {
        Timber.i("doItLaterClicked()")
        // syncContacts starts true and nothing in this class changes it, so by default this shows
        // the permission dialog.
        if (state.value.syncContacts) {
            Timber.i("doItLaterClicked(): isSyncContacts - true")
            updateShowPermission(true)
        } else {
            Timber.i("doItLaterClicked(): isSyncContacts - false")
            openWelcomeScreen()
        }
    }

    fun onNextClick() {
        Timber.i("ContactsSync Syncing Contacts and go next")
        // The sync starts only when the permission dialog is showing, but the welcome screen opens
        // either way. The two run in separate coroutines, so navigation does not wait for the sync
        // call.
        if (state.value.showPermissionDialog) {
            updateShowPermission(false)
            viewModelScope.launch(dispatcherProvider.main) {
                // Whether contacts are already synced, with false as the fallback, is passed on to
                // the sync worker use case.
                val areContactsSynced = ResultUnwrap.getOrElse(contactsSyncDataSource.areContactsSynced()) { false }
                contactsSyncWorkerUseCase(areContactsSynced)
            }
        }
        showWelcomeScreen()
    }

    override fun onRationaleDialogShown(isShown: Boolean) {
        Timber.i("ContactsSync setting Rational dialog shown status for contacts as $isShown")
        // State changes at once; saving the flag runs later in its own coroutine.
        state.update { it.copy(isPermissionDialogShown = isShown) }
        saveRationaleDialogShownStatus(isShown)
    }

    fun onSkipClick() {
        // Skipping is tracked with the do it later label.
        triggerContactPermission(false)
        Timber.i("ContactsSync Skip screen clicked")
        showWelcomeScreen()
    }

    fun showPreviousScreen() {
        Timber.i("ContactsSync Going to previous screen")
        viewModelScope.launch(dispatcherProvider.main) {
            navigator.navigate(Screen.Back().toDestination())
        }
    }

    fun triggerContactPermission(isGranted: Boolean) {
        // Example: true sends contact_permission = "find my friends", and false sends "do it
        // later".
        triggerEvent(
            event = "contact_permission",
            params = mapOf(
                "contact_permission" to (if (isGranted) "find my friends" else "do it later")
            )
        )
    }

    fun triggerPermissionEvent(isGranted: Boolean) {
        // Granted is sent as "1" and anything else as "2".
        val event_val = if (isGranted) 1 else 2
        triggerEvent(
            event = "contact_access",
            params = mapOf(Pair("contact_access", event_val.toString()))
        )
    }

    /**
     * Set to true by doItLaterClicked and to false by onNextClick before the sync starts.
     */
    fun updateShowPermission(showPermission: Boolean) {
        Timber.i("Updating the permission dialog is shown $showPermission")
        state.update { it.copy(showPermissionDialog = showPermission) }
    }
}
