package com.zalroria.coto.features.user.setusername.presentation.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.core.dispatcher.CoroutineDispatcherProvider
import app.core.result.Result
import app.textfield.InputField
import app.general.savedstate.savedStateFlow
import app.navigation.NavigationRouter
import app.tracking.AnalyticsTracker
import auth.repository.AuthRepositoryImpl
import com.fenriro.sdk.core.ext.a_2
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
    private val appConfigProvider: ReferralConfigDelegate,
    private val userRepository: GetPersonaliseLandingUseCase,
    private val referralCachedConfigsUseCase: ReferralConfigCache,
    private val registrationService: AuthRepositoryImpl,
    private val usernameValidator: ToolTipSessionCacheRepository
) : SetUserNameViewModel() {

    /**
     * Starts from the default SetUserNameUiState, so no progress is shown until a submit.
     */
    override val state = MutableStateFlow(SetUserNameUiState())

    // The entered user name survives process death through the saved state
    override val userNameState = savedStateHandle.savedStateFlow(viewModelScope, "UserName", InputField())

    init {
        Timber.i("getPersonaliseLanding")
        // The result is ignored and the callback is empty; only the call itself matters here.
        viewModelScope.launch(dispatcherProvider.main) {
            userRepository.execute(Any()) {}
        }
    }

    /**
     * Valid only when text is non-empty and no error is set; an empty or flagged field blocks
     * submit.
     */
    override fun checkAreInputsValid() = with(userNameState.value) {
        text.isNotEmpty() && error == null
    }

    override fun continueSetName() {
        // Runs in its own coroutine, so focus clears and the keyboard hides even when the input is
        // invalid.
        viewModelScope.launch(dispatcherProvider.main) {
            clearFocusAndHideKeyboard()
        }
        // Read once so the request, the error field and tracking all use the same text, even if
        // the user types meanwhile.
        val userName = userNameState.value.text
        if (checkAreInputsValid()) {
            viewModelScope.launch(dispatcherProvider.main) {
                // Set before the call. Only the failure branch resets it here.
                state.update { it.copy(setUserNameProgress = true) }

                val setUserNameUIPair = Pair(userName, "")
                when (val result = setUserNameUseCase(setUserNameUIPair)) {
                    is Result.Success -> {
                        // None of these follow-up coroutines is awaited, so tracking below does
                        // not wait for them to finish.
                        viewModelScope.launch(dispatcherProvider.main) {
                            onSuccess()
                        }
                        Timber.i("loadReferralConfigs")
                        viewModelScope.launch(dispatcherProvider.main) {
                            appConfigProvider.loadReferralConfigs(
                                isSetUserScreen = true
                            )
                        }
                        Timber.i("launchQuataTroScreen")
                        viewModelScope.launch(dispatcherProvider.main) {
                            userRepository.execute(Any()) {}
                        }
                        viewModelScope.launch(dispatcherProvider.main) {
                            usernameValidator.execute(Unit)
                        }
                        tracker.track(
                            name = "register_user_name", mapOf("user_name" to userName)
                        )
                    }

                    is Result.Failure -> {
                        // Every failure shows the username_already_exists message. The typed name
                        // is kept, and the error keeps checkAreInputsValid false until the field
                        // changes.
                        state.update { it.copy(setUserNameProgress = false) }
                        userNameState.update {
                            InputField(
                                userName,
                                resourceProvider.getString(R.string.username_already_exists),
                            )
                        }
                        tracker.track(
                            name = "register_user_name", a_2.a("user_name", userName)
                        )
                    }
                }
            }
        }
    }

}
