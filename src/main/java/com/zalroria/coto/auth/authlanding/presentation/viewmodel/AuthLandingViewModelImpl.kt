/*
 * Drives an auth landing screen. It holds a state flow that starts at Loading and an auth type
 * read lazily from saved navigation state. It also offers suspend lookups for a conditions URL and
 * a privacy-policy URL, and sends a registration-start analytics event.
 */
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
import app.auth.landing.RetryRef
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
    val loginMethods: GetLoginMethodsUseCase,
    public val dispatcherProvider: CoroutineDispatcherProvider2,
    val conditionsRepository: DelegatingUseCase,
    val privacyRepository: GetPrivacyPolicyURLUseCase,
    val configProvider: CheckEmailAuthenticationUseCase,
    val navigator: NavigationRouter,
    val tracker: AnalyticsTracker
) : AuthViewModelBase() {
    val uiState: MutableStateFlow<AuthLandingUiState> =
        MutableStateFlow<AuthLandingUiState>(AuthLandingUiState.Loading)

    /**
     * This is computed on first access without synchronization, so reads must stay on one thread.
     * A missing key gives SIGN_UP. A stored string that names no AuthType constant makes valueOf
     * throw IllegalArgumentException.
     */
    val authType: Lazy<AuthType> = lazy(LazyThreadSafetyMode.NONE) {
        savedStateHandle.get<String?>("auth_type")?.let {
                stringType ->
            AuthType.valueOf(stringType)
        } ?: kotlin.run {
            AuthType.SIGN_UP
        }
    }

    var registrationStarted: Boolean = false

    init {
        // Kotlin runs property initializers and init blocks in declaration order, so uiState and
        // the authType holder already exist when this runs.
        RetryRef(this).invoke()
    }

    // Falls back to an empty URL when the lookup fails
    suspend fun fetchConditionsUrl(): String {
        val result = conditionsRepository.invoke()
        return result.valueOrElse { "" }
    }

    // Falls back to an empty URL when the lookup fails
    suspend fun fetchPrivacyUrls(): String {
        val result = privacyRepository.invoke()
        return result.valueOrElse { "" }
    }

    fun trackRegistrationStart(authType: Int) {
        // RegistrationMethods turns the integer method code into a name. That name is sent as the
        // only registration_method parameter of a registration_start event.
        val type = RegistrationMethods.toName(authType)
        val param: Map<String, Any> = mapOf("registration_method" to type)
        tracker.track("registration_start", param)
    }
}
