/*
 * Decides where the user goes after start-up and publishes each choice as a NavigationDestination
 * through NavigationRouter. init must run first, because it stores the CoroutineScope and the
 * flags, and most methods launch their work with scope?.launch, so any call made before init
 * silently does nothing. continueInit and checkForReVerification make the routing decisions, and
 * redirectToHome and handleNavigationFailure both pass their choice to redirectToScreen. When the
 * chosen screen is HomeLanding, redirectToScreen then runs redirectToDeeplinkScreen, so a pending
 * deeplink is handled after home. Some results are also written to global flags in
 * VersionConstants.
 */
package app.navigation

import com.zalroria.coto.apis.user.main.userinfo.data.network.models.CheckVerificationRequestBody
import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.presentation.navigation.models.Screen
import config.VersionConstants
import deeplink.DeeplinkHandler
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.cylalor.FacialRecognitionEnabledChecker
import app.forceupdate.GetForceUpdateCheckUseCase
import javax.inject.Inject
import navigation.toDestination
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import permissions.PermissionsHelper
import app.user.repository.CheckReVerificationRepositoryImpl
import app.core.result.ApiResult
import app.core.result.Result2
import timber.log.Timber
import app.user.injection.ConnectionsSessionCountProvider
import usecase2.FlowCursorUseCase
import app.user.injection.SearchUseCase
import app.user.injection.UserStoreFactory

/**
 * UserNavigationController Class
 *
 * Routes the user after start-up through guard clauses for password setup, facial
 * re-verification, home and pending deeplinks, each ending in a `redirectToScreen()`.
 */
class UserNavigationController @Inject constructor(
    internal val sessionManager: SearchUseCase,
    internal val userIdProvider: FlowCursorUseCase,
    private val dispatcherProvider: CoroutineDispatcherProvider2,
    private val navigator: NavigationRouter,
    internal val deeplinkHandler: DeeplinkHandler,
    internal val preferences: GetForceUpdateCheckUseCase,
    internal val reverificationChecker: FacialRecognitionEnabledChecker,
    private val verificationApi: UserStoreFactory,
    internal val sessionTracker: ConnectionsSessionCountProvider,
    private val workScheduler: PermissionsHelper
) {

    /**
     * Stays null until init assigns it; each scope?.launch below is skipped while it is null, so a
     * redirect requested before init is dropped without error.
     */
    private var scope: CoroutineScope? = null
    /**
     * Set by init. handleVerificationStatus uses it to force facial revalidation even when the
     * server reports none is needed, and checkForReVerification sends it in the request body.
     */
    internal var reverificationRequired: Boolean = false
    /**
     * Stored by init from its argument and true unless init is given another value.
     */
    internal var isNavigationEnabled: Boolean = true

    /* ┌─────────────────────────────────────────────────────────────────────────────────────────────┐
      │ GUARD: Setup Password                                                                       │
      │─────────────────────────────────────────────────────────────────────────────────────────────│
      │ ✔ If the user isn't logged in, navigate to the `SetUpPasswordScreen()` when password setup  │
      │ is required, otherwise to the `FacialRecognitionIntroScreen()`                              │
      └─────────────────────────────────────────────────────────────────────────────────────────────┘
     */
    fun continueInit(
        isLoggedIn: Boolean,
        screen: Screen,
        isPasswordSetupRequired: Boolean,
        navigationCallback: (event: NavigationEvent) -> Unit
    ) {
        Timber.i("continueInit")
        // Two paths lead from here. A logged-out user on any screen other than Splash goes
        // straight to password setup or facial recognition. A logged-in user, or any start from
        // Splash, goes through the user id fetch instead.
        if (!isLoggedIn && screen != Screen.Splash()) {
            val emptyMap = emptyMap<String, String>()
            when {
                // Inside this branch isLoggedIn is already false, so isPasswordSetupRequired alone
                // decides: true gives SetUpPassword, and false gives FacialRecognitionIntro.
                isPasswordSetupRequired && isLoggedIn.not() -> {
                    redirectToScreen(
                        Screen.SetUpPassword(),
                        emptyMap
                    )
                }
                else -> {
                    redirectToScreen(
                        Screen.FacialRecognitionIntro(),
                        emptyMap
                    )
                }
            }
        } else {
            Timber.i("fetchUserInfo")
            // Example: isLoggedIn false with screen Splash skips the guard above and still fetches
            // the id. A failed or empty id then reaches handleNavigationFailure, which maps Splash
            // to WelcomeAuth.
            scope?.launch(dispatcherProvider.main) {
                when (val userId = userIdProvider.invoke()) {
                    is Result2.Success -> {
                        // A successful but empty id is handled like a failure, and the caller
                        // hears Unauthenticated before the redirect is launched.
                        if (userId.value.isEmpty()) {
                            Timber.i("handleAnonymousUserId")
                            navigationCallback.invoke(NavigationEvent.Unauthenticated)
                            handleNavigationFailure(screen)
                        } else {
                            Timber.i("onUserIdFetched")
                            // Passes the non-empty id to UserIdFetchedCoroutine in a separate
                            // coroutine on the same scope.
                            scope?.launch(dispatcherProvider.main) {
                                UserIdFetchedCoroutine(
                                    this@UserNavigationController,
                                    userId.value,
                                    navigationCallback,
                                    screen
                                ).run()
                            }
                        }
                    }
                    is Result2.Failure -> {
                        Timber.i("handleAnonymousUserId")
                        navigationCallback.invoke(NavigationEvent.Unauthenticated)
                        handleNavigationFailure(screen)
                    }
                }
            }
        }
    }

    /**
     * redirectToDeeplinkScreen Function
     *
     * Handles the pending deeplink, if there is one, after a short delay
     */
    suspend fun redirectToDeeplinkScreen() {
        Timber.i("redirectToDeeplinkScreen")
        // Returns at once when no deeplink is pending, so the delay below only applies when there
        // is something to open.
        val deeplink = deeplinkHandler.getPendingDeeplink() ?: return

        // This suspends the calling coroutine, which in redirectToScreen is the one that has just
        // published HomeLanding.
        delay(250L)

        // This function resumes only after DeeplinkRedirectCoroutine finishes on the default
        // dispatcher.
        withContext(dispatcherProvider.default) {
            DeeplinkRedirectCoroutine(this@UserNavigationController, deeplink).run()
        }
    }

    /* ┌─────────────────────────────────────────────────────────────────────────────────────────────┐
       │ GUARD: Facial Revalidation                                                                  │
       │─────────────────────────────────────────────────────────────────────────────────────────────│
       │ ✔ Redirect to facial recognition when re-verification is required, otherwise go home       │
       └─────────────────────────────────────────────────────────────────────────────────────────────┘
     */
    fun handleVerificationStatus(
        isVerificationRequired: Boolean,
        user: User
    ) {
        // Once the checker reports enabled, nothing is logged beyond the message and no redirect
        // is issued from this method.
        when {
            // If the FacialRecognitionEnabledChecker has been enabled (set to `true`) already
            // indicating the checker for re-verification was set to either `true` or `false`
            // regardless, we don't want to check again
            reverificationChecker.isEnabled() -> {
                Timber.i("Reverification checked already and it is not required to check again")
            }

            else -> with(Timber) {

                i("isVerificationRequired, $isVerificationRequired")
                // Revalidation wins if either the server value or the stored
                // reverificationRequired is true, and only when both are false does the user go
                // home. Example: server false with stored true leads to FacialRecognitionIntro.
                when (isVerificationRequired) {
                    false -> {
                        if (!reverificationRequired) {
                            // The worker status and the schedule are set synchronously, before the
                            // home redirect is launched.
                            setWorkerStatus(true)
                            workScheduler.schedule()
                            redirectToHome(user)
                        } else {
                            i("redirectForReValidation")
                            // The global flag is set synchronously, ahead of the launched
                            // redirect.
                            VersionConstants.isRedirectedForReValidation = true
                            redirectToScreen(
                                Screen.FacialRecognitionIntro(),
                                emptyMap()
                            )
                        }
                    }
                    else -> {
                        i("redirectForReValidation")
                        VersionConstants.isRedirectedForReValidation = true
                        redirectToScreen(
                            Screen.FacialRecognitionIntro(),
                            emptyMap()
                        )
                    }
                }
            }
        }
    }

    /**
     * Stores the scope and flags before any navigation. It then either publishes HomeLanding
     * directly with no arguments or hands start-up to InitNavigationCoroutine on the main
     * dispatcher. clearHistory, animate and navigationCallback are only passed to that coroutine,
     * so the HomeLanding path ignores them.
     */
    fun init(
        scope: CoroutineScope,
        clearHistory: Boolean = false,
        reverificationRequired: Boolean = false,
        animate: Boolean = false,
        isNavigationEnabled: Boolean = true,
        screen: Screen,
        navigationCallback: (event: NavigationEvent) -> Unit = {},
    ) {
        Timber.i("init")
        this.reverificationRequired = reverificationRequired
        this.scope = scope
        this.isNavigationEnabled = isNavigationEnabled
        if (screen == Screen.HomeLanding()) {
            redirectToScreen(screen, emptyMap())
        } else {
            scope.launch(dispatcherProvider.main) {
                InitNavigationCoroutine(
                    this@UserNavigationController,
                    clearHistory,
                    screen,
                    animate,
                    navigationCallback
                ).run()
            }
        }
    }

    /**
     * Publishes the screen with no string arguments and, like every redirect here, does nothing
     * before init.
     */
    fun navigateTo(screen: Screen) {
        redirectToScreen(
            screen,
            emptyMap()
        )
    }

    /**
     * isLoggedIn only feeds the request body and the log; the routing itself is decided in
     * handleVerificationStatus.
     */
    fun checkForReVerification(
        user: User,
        isLoggedIn: Boolean
    ) {
        Timber.i(
            "checkForReVerification, $isLoggedIn"
        )
        scope?.launch(dispatcherProvider.main) {
            // If the request fails, it is treated as isVerificationRequired false, so the stored
            // reverificationRequired alone then chooses between home and revalidation.
            val body = CheckVerificationRequestBody(isLoggedIn, reverificationRequired)
            // The repository is cast to its concrete class to reach its own dispatcher provider,
            // and the fetch runs on that io dispatcher.
            val repository = verificationApi.repository as CheckReVerificationRepositoryImpl
            withContext(repository.dispatcherProvider.io) {
                repository.fetchReVerificationStatus(body)
            }.let { response ->
                when (response) {
                    is ApiResult.Success -> {
                        handleVerificationStatus(
                            isVerificationRequired = response.value.isFacialRevalidationNeeded,
                            user
                        )
                    }
                    is ApiResult.Failure -> handleVerificationStatus(
                        isVerificationRequired = false,
                        user
                    )
                }
            }
        }
    }

    /**
     * handleNavigationFailure Function
     *
     * Redirects to the welcome screen when started from the splash screen,
     * otherwise to the facial recognition intro.
     */
    fun handleNavigationFailure(screen: Screen) {
        Timber.w("onFailure")
        redirectToScreen(
            if (screen == Screen.Splash()) Screen.WelcomeAuth() else Screen.FacialRecognitionIntro(),
            emptyMap()
        )
    }

    /**
     * Starts SessionCountCoroutine without waiting for it, then publishes HomeLanding with
     * user_name and avatar_url as string arguments. Because the target is HomeLanding,
     * redirectToScreen also checks for a pending deeplink.
     */
    fun redirectToHome(
        user: User,
    ) {
        with(Timber) {
            i("redirectToHome")
            i("setSessionCount")
            scope?.launch(dispatcherProvider.main) {
                SessionCountCoroutine(this@UserNavigationController).run()
            }
            val screen = Screen.HomeLanding()
            redirectToScreen(
                screen,
                mapOf(
                    "user_name" to user.userName,
                    "avatar_url" to user.avatarUrl
                )
            )
        }
    }

    /**
     * Every redirect here ends in this method. The screen and map become a destination through
     * toDestination, which the navigator stores as the latest value of its StateFlow.
     */
    fun redirectToScreen(
        screen: Screen,
        map: Map<String, String>,
    ) {
        Timber.i("redirectToScreen")
        scope?.launch(dispatcherProvider.main) {
            navigator.navigate(
                screen.toDestination(map)
            )
            // Only HomeLanding triggers the deeplink check. It runs after navigate in the same
            // coroutine, so any deeplink is handled after home is published.
            when (screen) {
                Screen.HomeLanding() -> {
                    redirectToDeeplinkScreen()
                }
                else -> Unit
            }
        }
    }

    /**
     * Writes to the global VersionConstants.workerStatus; handleVerificationStatus sets it to true
     * just before scheduling work.
     */
    fun setWorkerStatus(
        g1: Boolean
    ) {
        Timber.i("setWorkerStatus, $g1")
        VersionConstants.workerStatus = g1
    }
}
