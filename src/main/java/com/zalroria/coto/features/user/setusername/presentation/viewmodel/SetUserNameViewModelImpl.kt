/*
 * Runs the set-user-name screen: it holds the screen state and the saved user name input, checks
 * the input, and sends it through setUserNameUseCase. On submit, the input is checked, progress is
 * shown and the use case is called. A success launches four helper objects, each built with this
 * view model in its own coroutine, then logs a tracking event. A failure clears progress, marks
 * the input with an already-exists message and logs the same event.
 */
package com.zalroria.coto.features.user.setusername.presentation.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.core.dispatcher.CoroutineDispatcherProvider
import app.core.result.Result
import app.textfield.InputField
import savedstate.savedStateFlow
import app.navigation.NavigationRouter
import app.tracking.AnalyticsTracker
import auth.repository.AuthRepositoryImpl
import setusername2.ClearFocusAndHideKeyboard
import setusername2.GetPersonaliseLanding
import setusername2.LaunchPersonalizeLanding
import setusername2.LoadReferralConfigs
import setusername2.LoadTooltipSession
import setusername2.OnSuccess
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import loyalty.terms.GetPersonaliseLandingUseCase
import referral.cache.ReferralConfigCache
import referral.cache.ReferralConfigDelegate
import setusername.SetUserNameUiState
import setusername.base.SetUserNameViewModel
import timber.log.Timber
import pe.ToolTipSessionCacheRepository
import username.usecase.SetUserNameUseCase
import username.validation.UsernameValidator
import world.eve.coto.R

@HiltViewModel
class SetUserNameViewModelImpl @Inject constructor(
    private val setUserNameUseCase: SetUserNameUseCase,
    private val dispatcherProvider: CoroutineDispatcherProvider,
    val navigator: NavigationRouter,
    savedStateHandle: SavedStateHandle,
    val resourceProvider: UsernameValidator,
    private val tracker: AnalyticsTracker,
    val appConfigProvider: ReferralConfigDelegate,
    val userRepository: GetPersonaliseLandingUseCase,
    val referralCachedConfigsUseCase: ReferralConfigCache,
    val registrationService: AuthRepositoryImpl,
    val usernameValidator: ToolTipSessionCacheRepository
) : SetUserNameViewModel() {

    /**
     * setUserNameProgress is set true on submit, but this class resets it to false only on
     * failure, never on success.
     */
    override val state = MutableStateFlow(SetUserNameUiState())

    // The entered user name survives process death through the saved state
    override val userNameState = savedStateHandle.savedStateFlow(viewModelScope, "UserName", InputField())

    init {
        Timber.i("getPersonaliseLanding")
        // The config says whether the personalise landing comes after the name.
        viewModelScope.launch(dispatcherProvider.main) {
            GetPersonaliseLanding(this@SetUserNameViewModelImpl)()
        }
    }

    /**
     * True only when the text is non-empty and no error is set, so an empty field or a field like
     * "abc" with an error both give false.
     */
    override fun checkAreInputsValid() = with(userNameState.value) {
        text.isNotEmpty() && error == null
    }

    /**
     * The keyboard helper is launched before the check, so it runs even when the input is invalid.
     */
    override fun continueSetName() {
        viewModelScope.launch(dispatcherProvider.main) {
            ClearFocusAndHideKeyboard(this@SetUserNameViewModelImpl)()
        }
        // The name is read once, so the request, the error field and both tracking calls use the
        // same text even if the input changes later.
        val userName = userNameState.value.text
        // With invalid input nothing else happens: no progress flag, no request and no tracking.
        if (checkAreInputsValid()) {
            viewModelScope.launch(dispatcherProvider.main) {
                state.update { it.copy(setUserNameProgress = true) }

                val setUserNameUIPair = Pair(userName, "")
                when (val result = setUserNameUseCase(setUserNameUIPair)) {
                    is Result.Success -> {
                        // Each helper runs in its own coroutine, so one that suspends does not
                        // hold up the others, and the tracking call below does not wait for any of
                        // them.
                        viewModelScope.launch(dispatcherProvider.main) {
                            OnSuccess(this@SetUserNameViewModelImpl)()
                        }
                        Timber.i("loadReferralConfigs")
                        viewModelScope.launch(dispatcherProvider.main) {
                            LoadReferralConfigs(this@SetUserNameViewModelImpl)()
                        }
                        Timber.i("launchPersonalizeLandingScreen")
                        viewModelScope.launch(dispatcherProvider.main) {
                            LaunchPersonalizeLanding(this@SetUserNameViewModelImpl)()
                        }
                        viewModelScope.launch(dispatcherProvider.main) {
                            LoadTooltipSession(this@SetUserNameViewModelImpl)()
                        }
                        tracker.track(
                            "register_user_name", mapOf("user_name" to userName)
                        )
                    }

                    is Result.Failure -> {
                        // The failure's content is never inspected, so every failure shows the
                        // already-exists message.
                        state.update { it.copy(setUserNameProgress = false) }
                        // The typed name is kept with the error set, so checkAreInputsValid
                        // returns false while this error stays.
                        userNameState.update {
                            InputField(
                                userName,
                                resourceProvider.strings.getString(R.string.username_already_exists),
                            )
                        }
                        // Same event name and payload as on success, so this event alone does not
                        // tell the two outcomes apart.
                        tracker.track(
                            "register_user_name", mapOf("user_name" to userName)
                        )
                    }
                }
            }
        }
    }

}
