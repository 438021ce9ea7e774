/*
 * Runs the keep-history step of onboarding. Creation sizes the step indicator from syncContacts,
 * sets loading and loads the user's current choice into two opposing flags. Selecting an option
 * rewrites both flags and enables Next. Next saves shouldSaveHistory and tracks the outcome. It
 * then goes to find-your-friends when syncContacts is set, or to the welcome screen otherwise. A
 * failed save shows the server's message instead.
 */
package com.zalroria.coto.features.user.evvilio.presentation.viewmodel

import com.zalroria.coto.features.user.evvilio.presentation.models.HistoryUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import personalize.usecases.GetUserHistoryUseCase
import personalize.usecases.SetCanKeepHistoryUseCase
import app.actions.BooleanFlag
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.navigation.NavigationRouter
import app.tracking.AnalyticsTracker
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.core.result.Result2
import com.zalroria.coto.domain.errors.ErrorState
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination
import username.validation.ValidationState
import world.eve.coto.R
import evvilio.tasks.BaseViewModel
import timber.log.Timber
import javax.inject.Inject

@HiltViewModel
class PersonalizeHistoryViewModelImpl  @Inject constructor(
    private val setCanKeepHistoryUseCase: SetCanKeepHistoryUseCase,
    private val dispatcherProvider: CoroutineDispatcherProvider2,
    private val getUserHistoryUseCase: GetUserHistoryUseCase,
    private val navigator: NavigationRouter,
    private val tracker: AnalyticsTracker
) : BaseViewModel() {

    val uiState = MutableStateFlow(HistoryUiState())

    init {
        //update step number: 4 steps when contacts are synced, otherwise 3
        uiState.update {
            // Reads syncContacts from the freshly built state, so its default decides the count.
            it.copy(numberOfIndicators = if (it.syncContacts) 4 else 3)
        }

        //update loading state
        uiState.update {
            it.copy(isLoading = true)
        }
        // loadData clears loading when it finishes, whatever the result.
        viewModelScope.launch(dispatcherProvider.main) {
            loadData()
        }
    }

    fun showNextScreen() {
        Timber.i("showNextScreen()")

        //get latest state
        val state = uiState.value

        // The find-your-friends branch clears loading here; the welcome branch does it in
        // openWelcomeScreen.
        if (state.syncContacts) {
            Timber.i("showNextScreen(): isSyncContacts - true")
            Timber.i("showFindYourFriendsScreen()")

            //update loading state
            uiState.update {
                it.copy(isLoading = false)
            }
            viewModelScope.launch(dispatcherProvider.main) {
                showFindYourFriendsScreen()
            }
        } else {
            Timber.i("showNextScreen(): isSyncContacts - false")
            Timber.i("openWelcomeScreen()")

            viewModelScope.launch(dispatcherProvider.main) {
                openWelcomeScreen()
            }
        }
    }

    /**
     * Uses the same event name as the privacy step, but with a keep_history property. Example:
     * true and "success" track keep_history as BooleanFlag.TRUE's value, with status success.
     */
    fun trackProfileTypeRegistration(keepHistory: Boolean, status: String) {
        val historyBooleanValue = if (keepHistory) {
            BooleanFlag.TRUE
        } else {
            BooleanFlag.FALSE
        }

        tracker.track(
            eventName = "register_for_profile_type",
            properties = mapOf(
                "keep_history" to historyBooleanValue.value,
                "status" to status
            )
        )
    }

    /**
     * Reads whether the user keeps history now; a failure leaves both options unchecked.
     */
    private suspend fun loadData() {
        // Any non-success result collapses to null, which also leaves Next disabled. Example:
        // Success(true) checks keep, unchecks don't keep and enables Next.
        val keepHistory = (getUserHistoryUseCase() as? Result2.Success)?.value
        uiState.update {
            it.copy(
                isLoading = false,
                shouldSaveHistory = keepHistory == true,
                shouldNotSaveHistory = keepHistory == false,
                canEnableNextButton = keepHistory != null
            )
        }
    }

    fun onHistoryOptionSelected(keepHistory: Boolean) {
        uiState.update {
            // After a choice, the two flags always end up opposite.
            it.copy(shouldSaveHistory = keepHistory, shouldNotSaveHistory = !keepHistory, canEnableNextButton = true)
        }
    }

    /**
     * Saves the chosen option, then moves on; a failure shows the server's message.
     */
    fun onNextClicked() {
        // Read before the request, so the tracked value is the same one that was sent.
        val keepHistory = uiState.value.shouldSaveHistory
        uiState.update { it.copy(isLoading = true) }
        viewModelScope.launch(dispatcherProvider.main) {
            when (val result = setCanKeepHistoryUseCase(keepHistory)) {
                is Result2.Success -> {
                    trackProfileTypeRegistration(keepHistory, "success")
                    // showNextScreen starts one more coroutine to navigate.
                    showNextScreen()
                }

                is Result2.Failure -> {
                    trackProfileTypeRegistration(keepHistory, "failure")
                    val error = result.error
                    // Same message choice as the privacy step: the nested API error's message for
                    // GenericApiError, otherwise the throwable's; null becomes empty.
                    val message = if (error is ErrorState.GenericApiError) error.error.message else error.message
                    uiState.update {
                        it.copy(isLoading = false, screenEvent = ValidationState.Invalid(R.string.server_error_message, message.orEmpty()))
                    }
                }
            }
        }
    }

    fun onBackClicked() {
        viewModelScope.launch(dispatcherProvider.main) {
            navigator.navigate(Screen.Back().toDestination())
        }
    }

    private fun showFindYourFriendsScreen() {
        navigator.navigate(Screen.FindYouFriends().toDestination())
    }

    private fun openWelcomeScreen() {
        uiState.update { it.copy(isLoading = false) }
        navigator.navigate(Screen.WelcomeLanding().toDestination())
    }
}
