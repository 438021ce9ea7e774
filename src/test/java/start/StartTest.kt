package start

import account.AppStart
import com.zalroria.coto.presentation.navigation.models.Screen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.keystore.AndroidKeyStoreProvider
import java.security.Security

/**
 * The start as Android runs it (AppStart): the manifest's Application with its DI graph, MainActivity
 * from the launcher, the splash's config call against the backend replacement, then the route that
 * UserNavigationController picks.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private var app: AppStart? = null

    /**
     * Launches MainActivity, with a stored session when [userName] is given, after [before] (the
     * backend's state), and returns the first route other than the splash: the one the start routing
     * picked (the screen it opens may move on).
     */
    private fun startRoute(userName: String? = null, verification: String = "Success", before: AppStart.() -> Unit = {}) =
        AppStart(userName, verification).also { app = it }.apply(before).start().startScreen?.route

    @Before
    fun setUp() {
        // What Android installs in every process; the host has none (stubs/android-keystore).
        Security.addProvider(AndroidKeyStoreProvider())
    }

    @After
    fun tearDown() {
        app?.stop()
        Security.removeProvider("AndroidKeyStore")
    }

    @Test
    fun noStoredToken_opensWelcome() {
        assertEquals(Screen.WelcomeAuth().route, startRoute())
    }

    @Test
    fun storedTokenOfVerifiedUserWithUserName_opensHomeLanding() {
        assertEquals(Screen.HomeLanding().route, startRoute("eve"))
    }

    @Test
    fun storedTokenOfUserInVerification_opensVerificationProgress() {
        assertEquals(Screen.FacialVerificationProgress().route, startRoute("eve", "Processing"))
    }

    @Test
    fun minimumBuildAboveTheApps_opensForceUpdate() {
        val route = startRoute { backend.config.getAsJsonObject("android_app_update").addProperty("minimum_build_number", 168) }
        assertEquals(Screen.ForceUpdateScreen().route, route)
    }

    @Test
    fun backendDown_opensNoInternet() {
        val closedPort = java.net.ServerSocket(0).use { it.localPort }
        assertEquals(Screen.NoInternet().route, startRoute { System.setProperty("coto.backend.url", "http://127.0.0.1:$closedPort/") })
    }
}
