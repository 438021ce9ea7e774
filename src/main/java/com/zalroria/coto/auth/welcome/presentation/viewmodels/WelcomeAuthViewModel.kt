/*
 * Backs the welcome screen shown before sign-in or sign-up. On creation it loads the terms and
 * privacy URLs into the UI state, reads the local config to decide whether sign-up passes through
 * the benefits screen, preloads the welcome images through Coil and reads the stored count of
 * notification-permission prompts. Button clicks become navigator calls, and the two bottom-sheet
 * flags are toggled through the same state flow.
 */
package com.zalroria.coto.auth.welcome.presentation.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import coil.Coil
import coil.request.ImageRequest
import com.zalroria.coto.apis.main.domain.models.Config
import com.zalroria.coto.auth.main.domain.models.AuthType
import com.zalroria.coto.auth.welcome.presentation.models.WelcomeAuthUiState
import com.zalroria.coto.presentation.navigation.models.Screen
import dagger.hilt.android.lifecycle.HiltViewModel
import app.auth2.DelegatingUseCase
import app.core.result.Result
import app.core.result.Result2
import app.auth2.GetPrivacyPolicyURLUseCase
import app.navigation.AuthLandingDestination
import app.navigation.NavigationRouter
import dispatchers.CoroutineDispatcherProvider
import app.general.extensions.RemoteImageHandler
import app.tracking.AnalyticsTracker
import data.remote.ContentPager
import loyalty.terms.LocalConfigUseCase
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber
import navigation.toDestination

@HiltViewModel
class WelcomeAuthViewModel @Inject constructor(
    private val dispatcherProvider: CoroutineDispatcherProvider,

    private val navigator: NavigationRouter,

    private val termsAndConditionsURLUseCase: DelegatingUseCase,

    private val getPrivacyPolicyURLUseCase: GetPrivacyPolicyURLUseCase,

    private val getConfigUseCase: LocalConfigUseCase,

    private val remoteImageHandler: RemoteImageHandler,

    private val tracker: AnalyticsTracker,

    private val permissionDataSource: ContentPager,

    ) : ViewModel() {

    /**
     * Starts at EMPTY and is changed only through update, so each change builds a copy of the
     * latest state; the UI reads it through the read-only state property.
     */
    private val _state = MutableStateFlow(WelcomeAuthUiState.EMPTY)
    val state: StateFlow<WelcomeAuthUiState> get() = _state.asStateFlow()

    /**
     * Stays false until the config coroutine in load finishes, so a sign-up click before then goes
     * straight to the auth landing screen.
     */
    private var canShowBenefitsScreen = false

    /**
     * Holds -1 until the stored count has been read once.
     */
    var notificationCounter = -1

    init {
        load()
    }

    /**
     * get the value for the number of times that we have asked
     * the user for the push notification permission
     */
    private suspend fun getNotificationPermPromptCount(): Int {
        // The stored value is cast to Int, and anything else, null included, counts as 0.
        notificationCounter = permissionDataSource.fetchNextPage() as? Int ?: 0
        Timber.i("getNotificationPermPromptCount $notificationCounter")
        return notificationCounter
    }

    /**
     * update the number of times that we have asked
     * the user for the push notification permission
     */
    fun incrementNotificationPermPromptCount() {
        viewModelScope.launch(dispatcherProvider.main) {
            Timber.i("incrementNotificationPermPromptCount")
            // Re-reads the stored count instead of trusting notificationCounter, so a stored 2 is
            // written back as 3.
            permissionDataSource.refreshPage(getNotificationPermPromptCount() + 1)
        }
    }

    private fun getTermsAndPrivacy(): Job = viewModelScope.launch(dispatcherProvider.main) {
        Timber.i("getTermsAndPrivacy")

        // Each URL falls back to an empty string on failure, so one failing use case does not
        // blank the other URL.
        _state.update { currentState ->
            val terms = when (val result = termsAndConditionsURLUseCase()) {
                is Result2.Success -> result.value
                is Result2.Failure -> ""
            }

            val privacy = when (val result = getPrivacyPolicyURLUseCase()) {
                is Result2.Success -> result.value
                is Result2.Failure -> ""
            }

            currentState.copy(
                termsAndConditionUrl = terms,
                privacyPolicyUrl = privacy
            )
        }
    }

    /**
     * data preparation & preload images
     */
    private fun load() {
        // Runs as a separate coroutine, so the URLs may reach the state before or after the config
        // is read.
        getTermsAndPrivacy()

        viewModelScope.launch(dispatcherProvider.main) {
            val config = when (val result = getConfigUseCase()) {
                is Result.Success -> result.data
                is Result.Failure -> null
            }
            // A missing config, missing appBenefits or failed config result all leave the benefits
            // screen disabled.
            canShowBenefitsScreen = config?.appBenefits?.enabled ?: false

            // preloading
            preloadImages(config)
            // The returned count is ignored here; only notificationCounter keeps it.
            getNotificationPermPromptCount()
        }
    }

    /**
     * Caching Images for welcome screens
     */
    private fun preloadImages(config: Config?) {
        Timber.i("preloadImages")
        // for benefit screens images
        config?.appBenefits?.slides?.map { slide ->
            val context = remoteImageHandler.context
            // Each slide gets its own request; the list that map builds is discarded.
            val request = ImageRequest.Builder(context).data(slide.imageUrl).build()
            Coil.imageLoader(context).enqueue(request)
        }
        // for welcome screen image
        val context = remoteImageHandler.context
        // This request is enqueued even when config is null, in which case its data is null.
        val request = ImageRequest.Builder(context).data(config?.welcomeScreen?.imageUrl).build()
        Coil.imageLoader(context).enqueue(request)
    }

    fun onSignUpClicked() {
        Timber.i("onSignUpClicked")
        // Depends on load having finished.
        if (canShowBenefitsScreen) {
            Timber.i("Navigate to benefit screen")
            navigator.navigate(Screen.Benefit().toDestination())
        } else
            showAuthLandingScreen()
    }

    /**
     * Sign-in always skips the benefits screen and sends no tracking event.
     */
    fun onSignInClicked() {
        Timber.i("onSignInClicked")
        navigator.navigate(
            Screen.AuthLanding().toDestination(mapOf("auth_type" to AuthType.SIGN_IN.name))
        )
    }

    private fun showAuthLandingScreen() {
        Timber.i("Navigate to AuthLanding screen")
        // Sent only when sign-up goes straight to auth landing, not when it goes through the
        // benefits screen.
        tracker.track("registration_start")

        navigator.navigate(
            AuthLandingDestination(
                mapOf("auth_type" to AuthType.SIGN_UP.name)
            )
        )
    }

    /**
     * Only this sheet flag changes; the privacy URL stays as loaded.
     */
    fun updatePrivacyBottomSheetState(show: Boolean) {
        Timber.i("updatePrivacyBottomSheetState: $show")
        _state.update { it.copy(shouldShowPrivacyPolicySheet = show) }
    }

    /**
     * Only this sheet flag changes; the terms URL stays as loaded.
     */
    fun updateTermsBottomSheetState(show: Boolean) {
        Timber.i("updateTermsBottomSheetState: $show")
        _state.update { it.copy(shouldShowTermsAndConditionSheet = show) }
    }
}
