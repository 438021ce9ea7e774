/*
 * Runs the splash screen's startup sequence and publishes its progress through uiState. It sets
 * loading, calls two initializer steps, then loads the local config. On success it stores facial
 * verification retry limits in the retry use case and in global VersionConstants, then hands
 * navigation to navController. On failure it flags a splash error and either opens the no-internet
 * screen or raises a toast event. Afterwards, if a user id exists, it fetches tooltip sessions and
 * caches them.
 */
package com.zalroria.coto.splash.presentation.viewmodel

import data.remote.AccountRepository
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import loyalty.terms.LocalConfigUseCase
import auth.repository.AuthRepositoryImpl
import com.zalroria.coto.domain.errors.ErrorState
import com.zalroria.coto.presentation.navigation.models.Screen
import com.zalroria.coto.splash.presentation.viewmodel.models.ScreenEvent
import com.zalroria.coto.splash.presentation.viewmodel.models.SplashUiState
import syncworker.ContactsSyncWorkerUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import dispatcher.CoroutineDispatcherProvider
import app.cylalor.FacialRecognitionEnabledChecker
import app.cylalor.VerificationRetryUseCase
import contactsync.ContactsSyncDataSource
import contactsync.ContactsSyncDataSourceImpl
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.navigation.NavigationRouter
import app.navigation.UserNavigationController
import navigation.toDestination
import app.core.result.Result
import app.core.result.Result2
import app.splash.NavigationStateHandler
import app.di3.ApplicationInitializer
import timber.log.Timber
import config.VersionConstants
import pe.ToolTipSessionCache
import pe.ToolTipSessionCacheRepository
import app.core.result.getOrElse

/**
 * featureFlags and tooltipManager arrive as concrete implementations and are re-exposed below
 * through their interface types.
 */
@HiltViewModel
class SplashViewModel @Inject constructor(

    private val getConfig: LocalConfigUseCase,
    internal val dispatcherProvider: CoroutineDispatcherProvider,
    private val verificationChecker: ApplicationInitializer,
    private val navController: UserNavigationController,
    private val navigator: NavigationRouter,
    private val verificationSettings: FacialRecognitionEnabledChecker,
    internal val sessionStore: ContactsSyncWorkerUseCase,
    featureFlags: ContactsSyncDataSourceImpl,
    private val verificationRetryUseCase: VerificationRetryUseCase,
    private val tooltipSessionRepository: AuthRepositoryImpl,
    tooltipManager: ToolTipSessionCacheRepository,
    private val tokenDataSource: AccountRepository
) : ViewModel() {
    /**
     * Re-declares the constructor argument as a ContactsSyncDataSource property, so members reach
     * it only through that interface.
     */
    internal val featureFlags: ContactsSyncDataSource = featureFlags
    private val tooltipManager: ToolTipSessionCache = tooltipManager
    /**
     * Every write goes through update, which atomically replaces the state with a copy and keeps
     * earlier fields such as screenEvent.
     */
    val uiState = MutableStateFlow(SplashUiState())


    /**
     * Starts the work as soon as Hilt creates the view model. Each later call to load launches
     * another independent pass.
     */
    init {
        load()
    }

    fun load() {
        Timber.i("load")
        // The coroutine belongs to viewModelScope, so the whole sequence is cancelled when the
        // view model is cleared.
        viewModelScope.launch(context = dispatcherProvider.main) {
            withContext(dispatcherProvider.main) {
                uiState.update { state ->
                    state.copy(
                        isLoading = true

                    )
                }

                // Both initializer calls finish, in this order, before the config request. Their
                // return values are not used.
                verificationChecker.authRepository()
                verificationChecker.initializeVideoEditor()

                val response = getConfig()
                when (response) {
                    is Result.Success -> {
                        val config = response.data
                        // Set max verification attempts
                        val maxVerificationAttempts = config.facialRecognitionConfig.noOfRetries
                        // The per-minute limit is stored as maxRetriesLimit and the per-session
                        // allowance as maxReVerificationAttempts. These are process-wide values,
                        // so the most recent successful load wins.
                        val maxVerificationAttemptsMax=config.facialReVerificationConfig.maxLimitInMinute
                        val maxVerificationAttemptsPerSession=config.facialReVerificationConfig.allowedAttemptsPerSession
                        Timber.i("initVerificationConfigs: maxVerificationAttempts: $maxVerificationAttempts")
                        verificationRetryUseCase.verificationConfigs.setMaxRetryCount(
                            maxVerificationAttempts
                        )
                        VersionConstants.maxRetriesLimit=maxVerificationAttemptsMax
                        VersionConstants.maxReVerificationAttempts=maxVerificationAttemptsPerSession

                        Timber.i("onSuccess")
                        Timber.i("navigateToNextScreen")
                        // Navigation runs in viewModelScope, and NavigationStateHandler receives
                        // this instance as its callback. isLoading is not reset on this path, so
                        // it stays true while navigation proceeds.
                        navController.init(
                            scope = viewModelScope,
                            screen = Screen.Splash(),
                            navigationCallback = NavigationStateHandler(this@SplashViewModel)
                        )
                    }
                    is Result.Failure -> {
                        val error = response.error
                        Timber.w("onFailure: $error")

                        // This is the only place that clears isLoading.
                        uiState.update { state ->
                            state.copy(
                                isLoading = false,
                                isSplashError = true
                            )
                        }

                        // Only a missing connection navigates away. Any other error keeps the user
                        // on the splash screen with a ShowToast(true) event.
                        if (error is ErrorState.NoInternetException) {
                            navigator.navigate(
                                Screen.NoInternet().toDestination()

                            )
                        } else {
                            uiState.update { state ->
                                state.copy(
                                    screenEvent = ScreenEvent.ShowToast(true)
                                )
                            }
                        }
                    }
                }


                // Runs after either branch, so the tooltip fetch is attempted even when the config
                // failed.
                withContext(dispatcherProvider.main) {
                    // A failed user id lookup becomes an empty string. Either way the early return
                    // exits only this block, and no tooltip request is made.
                    val userId = tokenDataSource.getUserId().getOrElse { "" }
                    if (userId.isNullOrEmpty()) {
                        return@withContext
                    }
                    when (val sessionResponse = tooltipSessionRepository()) {
                        is Result2.Success -> {
                            Timber.i("ToolTip session is passed")
                            // Only a successful response replaces the cached sessions. A failure
                            // is logged and leaves the cache as it was.
                            tooltipManager.setSessions(toolTipSessions = sessionResponse.value.toolTipSessions)
                        }
                        is Result2.Failure -> {
                            Timber.w("ToolTip session API is failed")
                            Timber.e(sessionResponse.error)
                        }
                    }
                }

            }
        }
    }


}
