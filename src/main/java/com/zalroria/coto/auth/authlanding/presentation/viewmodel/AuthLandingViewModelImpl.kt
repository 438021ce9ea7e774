package com.zalroria.coto.auth.authlanding.presentation.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.zalroria.coto.auth.authlanding.presentation.viewmodel.models.AuthLandingUiState
import com.zalroria.coto.auth.main.domain.models.AuthType
import dagger.hilt.android.lifecycle.HiltViewModel
import app.core.dispatcher.CoroutineDispatcherProvider2
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.auth.landing.AuthViewModelBase
import app.auth.landing.LoadCoroutine
import app.navigation.NavigationRouter
import registration.RegistrationMethods
import results.valueOrElse
import loyalty.terms.CheckEmailAuthenticationUseCase
import app.tracking.AnalyticsTracker
import app.auth2.DelegatingUseCase
import app.auth2.GetLoginMethodsUseCase
import app.auth2.GetPrivacyPolicyURLUseCase

@HiltViewModel public class AuthLandingViewModelImpl @Inject constructor(
    savedStateHandle: SavedStateHandle,
    protected val loginMethods: GetLoginMethodsUseCase,
    public val dispatcherProvider: CoroutineDispatcherProvider2,
    protected val conditionsRepository: DelegatingUseCase,
    protected val privacyRepository: GetPrivacyPolicyURLUseCase,
    protected val configProvider: CheckEmailAuthenticationUseCase,
    val navigator: NavigationRouter,
    protected val tracker: AnalyticsTracker
) : AuthViewModelBase() {
    /**
     * Starts as Loading before anything has been fetched.
     */
    val uiState: MutableStateFlow<AuthLandingUiState> =
        MutableStateFlow<AuthLandingUiState>(AuthLandingUiState.Loading)

    /**
     * Resolved on first read without synchronization, so read it from one thread only. A missing
     * "auth_type" falls back to SIGN_UP, while an unknown name makes valueOf throw
     * IllegalArgumentException.
     */
    val authType: AuthType? by lazy(LazyThreadSafetyMode.NONE) {
        savedStateHandle.get<String?>("auth_type")?.let {
                stringType ->
            AuthType.valueOf(stringType)
        } ?: kotlin.run {
            AuthType.SIGN_UP
        }
    }

    var registrationStarted: Boolean = false

    init {
        // Loading starts as soon as the view model is built, on the main dispatcher.
        viewModelScope.launch(block = LoadCoroutine(this), context = dispatcherProvider.getMain())
    }

    // Falls back to an empty URL when the lookup fails
    suspend fun fetchConditionsUrl(): String {
        val result = conditionsRepository.invoke()
        return valueOrElse(result) { "" }
    }

    // Falls back to an empty URL when the lookup fails
    suspend fun fetchPrivacyUrls(): String {
        val result = privacyRepository.invoke()
        return valueOrElse(result) { "" }
    }

    /**
     * This authType parameter shadows the lazy property of the same name.
     */
    fun trackRegistrationStart(authType: Int) {
        val type = RegistrationMethods.toName(authType)
        val param: Map<String, Any> = mapOf("registration_method" to type)
        tracker.track("registration_start", param)
    }
}
