/*
 * Runs the privacy step of onboarding. Creation sets loading and, in one coroutine, first reads
 * the history setting, then loads the privacy options. The history setting sizes the step
 * indicator and decides whether a history step follows. Choosing an option checks only that one.
 * Next saves it, tracks the outcome and moves to the history step. When that step is hidden, it
 * goes to find-your-friends or to the welcome screen, depending on syncContacts. Failures appear
 * as a server error event.
 */
package com.zalroria.coto.features.user.evrelio.presentation.viewmodel

import app.actions.BooleanFlag
import androidx.lifecycle.viewModelScope
import com.zalroria.coto.domain.errors.ErrorState
import com.zalroria.coto.features.user.evrelio.presentation.models.PrivacyUiState
import com.zalroria.coto.presentation.navigation.models.Screen
import dagger.hilt.android.lifecycle.HiltViewModel
import dispatcher.CoroutineDispatcherProvider
import loyalty.terms.GetHistorySettingsUseCase
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.navigation.NavigationRouter
import brataNor.BasePrivacyViewModel
import personalize.usecases.GetPrivacyOptionListUseCase
import personalize.usecases.SetPrivacyStateUseCase
import app.core.result.Result
import app.core.result.Result2
import timber.log.Timber
import app.tracking.AnalyticsTracker
import username.validation.ValidationState
import world.eve.coto.R
import navigation.toDestination

@HiltViewModel class PersonalizePrivacyViewModelImpl @Inject constructor(
  private val getPrivacyOptionListUseCase: GetPrivacyOptionListUseCase,
  private val setPrivacyStateUseCase: SetPrivacyStateUseCase,
  private val dispatcherProvider: CoroutineDispatcherProvider,
  private val navigator: NavigationRouter,
  private val tracker: AnalyticsTracker,
  private val historySettingsRepository: GetHistorySettingsUseCase,
) : BasePrivacyViewModel() {

  private val _uiStateFlow = MutableStateFlow(PrivacyUiState())
  val uiState: StateFlow<PrivacyUiState> = _uiStateFlow.asStateFlow()

  init {
    _uiStateFlow.update { it.copy(isLoading = true) }

    viewModelScope.launch(dispatcherProvider.main) {
      // The two run in order: shouldShowHistorySettingsScreen is set before the options arrive,
      // and isLoading stays true until loadPrivacyOptions clears it.
      fetchHistorySettings()
      loadPrivacyOptions()
    }
  }

  /**
   * Loads the history settings and sets the number of page indicators
   * and whether the history settings screen is shown
   * */
  private suspend fun fetchHistorySettings() {
    Timber.i("getHistorySettings()")
    // The contacts step adds one indicator. Example: syncContacts true with history shown gives 1
    // + 3 = 4, and syncContacts false with history hidden gives 0 + 2 = 2.
    val flag = if (_uiStateFlow.value.syncContacts) 1 else 0
    when (val result = historySettingsRepository()) {
      is Result.Success -> {
        // A null value counts as hidden.
        val historySettingsVisible = result.value ?: false
        _uiStateFlow.update {
          it.copy(
            numberOfIndicators = if (historySettingsVisible) (flag + 3) else (flag + 2),
            shouldShowHistorySettingsScreen = historySettingsVisible
          )
        }
      }

      is Result.Failure -> {
        // A failed read hides the history step.
        Timber.e(result.error)
        _uiStateFlow.update {
          it.copy(
            numberOfIndicators = flag + 2,
            shouldShowHistorySettingsScreen = false
          )
        }
      }
    }
  }

  /**
   * Prefers the nested API error's message, and a null message becomes an empty string. Clears
   * loading and always uses server_error_message.
   */
  private fun showError(error: Throwable) {
    Timber.i("onFailure()")
    val message =
      if (error is ErrorState.GenericApiError) error.error.message else error.message

    _uiStateFlow.update {
      it.copy(
        isLoading = false,
        screenEvent = ValidationState.Invalid(
          R.string.server_error_message,
          message.orEmpty()
        )
      )
    }
  }

  private fun trackProfileType(profileType: String, status: String) {
    // Only the exact string Public counts; any other value, including other casing, is tracked as
    // not public.
    val isPublic = profileType == "Public"
    val booleanVal = if (isPublic) BooleanFlag.TRUE else BooleanFlag.FALSE
    tracker.track(
      eventName = "register_for_profile_type",
      properties = mapOf(
        "is_public_profile" to booleanVal.value,
        "status" to status
      )
    )
  }


  /**
   * Opens next page (find your friends or welcome screen)
   * */
  fun openNextPage() {
    Timber.i("openNextPage()")
    val isSyncContacts = _uiStateFlow.value.syncContacts
    // Reads syncContacts at the time of the call. Navigation runs in a new coroutine, so this
    // method returns before it happens.
    if (isSyncContacts) {
      Timber.i("openNextPage(): isSyncContacts - true")
      Timber.i("showFindYourFriendsScreen()")
      _uiStateFlow.update { it.copy(isLoading = false) }
      viewModelScope.launch(dispatcherProvider.main) {
        navigator.navigate(Screen.FindYouFriends().toDestination())
      }
    } else {
      Timber.i("openNextPage(): isSyncContacts - false")
      Timber.i("openWelcomeScreen()")
      viewModelScope.launch(dispatcherProvider.main) {
        navigator.navigate(Screen.WelcomeLanding().toDestination())
      }
    }
  }

  /**
   * Loads the privacy options, the user's current one checked; Next is enabled when one is.
   */
  private suspend fun loadPrivacyOptions() {
    // An empty list, or one with nothing checked, leaves Next disabled.
    when (val result = getPrivacyOptionListUseCase()) {
      is Result2.Success -> _uiStateFlow.update {
        it.copy(
          isLoading = false,
          privacyOptionList = result.value,
          canEnableNextButton = result.value.any { option -> option.isChecked }
        )
      }

      is Result2.Failure -> showError(result.error)
    }
  }

  /**
   * Checks the option with this id and unchecks the others.
   */
  fun onPrivacyOptionSelected(id: Int?) {
    // Example: with options 1, 2 and 3, id 2 leaves only option 2 checked. If no option has this
    // id, all end unchecked, and onNextClicked then returns without saving.
    _uiStateFlow.update { state ->
      state.copy(
        privacyOptionList = state.privacyOptionList.map { it.copy(isChecked = it.id == id) },
        canEnableNextButton = true
      )
    }
  }

  /**
   * Saves the checked option, then goes to the history step when config shows it, else on.
   */
  fun onNextClicked() {
    // With nothing checked, no request is made and the loading flag is not set.
    val option = _uiStateFlow.value.privacyOptionList.firstOrNull { it.isChecked } ?: return
    _uiStateFlow.update { it.copy(isLoading = true) }
    viewModelScope.launch(dispatcherProvider.main) {
      // A null option id is sent as -1.
      when (val result = setPrivacyStateUseCase(option.id ?: -1)) {
        is Result2.Success -> {
          trackProfileType(option.privacyType, "success")
          // Uses the flag that fetchHistorySettings set at creation.
          if (_uiStateFlow.value.shouldShowHistorySettingsScreen) {
            _uiStateFlow.update { it.copy(isLoading = false) }
            navigator.navigate(Screen.PersonalizeHistory().toDestination())
          } else {
            // openNextPage launches its own coroutine for the navigation.
            openNextPage()
          }
        }

        is Result2.Failure -> {
          trackProfileType(option.privacyType, "failure")
          showError(result.error)
        }
      }
    }
  }

  fun onBackClicked() {
    viewModelScope.launch(dispatcherProvider.main) {
      navigator.navigate(Screen.Back().toDestination())
    }
  }
}
