package start

import android.os.Looper
import app.di3.AppComponent2
import app.di3.BaseApplication
import backend.CotoBackend
import com.zalroria.coto.presentation.navigation.models.Screen
import com.zalroria.coto.view.MainActivity
import config.VersionConstants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.work.impl.WorkManagerImpl
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.keystore.AndroidKeyStoreProvider
import java.security.Security

/**
 * The start as Android runs it: the manifest's Application with its DI graph, MainActivity from the
 * launcher, the splash's config call against the backend replacement, then the route that
 * UserNavigationController picks.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private var backend: CotoBackend? = null

    private val graph get() = (RuntimeEnvironment.getApplication() as BaseApplication).generatedComponent() as AppComponent2

    /**
     * Launches MainActivity and turns the main looper until the router is given a screen other than
     * the splash: the first such route, which the start routing picked (the screen it opens may move on).
     */
    private fun startRoute(): String? {
        val routes = mutableListOf<String>()
        val watch = CoroutineScope(Dispatchers.Unconfined).launch {
            graph.navigatorProvider.get().destinations.collect { it?.screen?.route?.let(routes::add) }
        }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end && routes.none { it != Screen.Splash().route }) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        watch.cancel()
        return routes.firstOrNull { it != Screen.Splash().route }
    }

    /** The session the app stores after a sign-in, written through the app's own stores. */
    private fun storeSession(userId: String, access: String, refresh: String) {
        val stored = CoroutineScope(Dispatchers.IO).launch {
            graph.authTokenStore().saveAccessToken(access)
            graph.authTokenStore().saveRefreshToken(refresh)
            graph.settingsRepository().setLanguage(userId)
        }
        while (!stored.isCompleted) shadowOf(Looper.getMainLooper()).idle()
    }

    private fun startBackend() = CotoBackend().start().also {
        backend = it
        System.setProperty("coto.backend.url", it.url)
    }

    @Before
    fun setUp() {
        // What Android installs in every process; the host has none (stubs/android-keystore).
        Security.addProvider(AndroidKeyStoreProvider())
        // The start routing's process-wide flag (re-verification checked), as a new process has it.
        VersionConstants.workerStatus = false
    }

    @After
    fun tearDown() {
        Security.removeProvider("AndroidKeyStore")
        backend?.stop()
        System.clearProperty("coto.backend.url")
        // The start leaves the video editor's Koin and the app's WorkManager running for the sandbox's next tests.
        stopKoin()
        WorkManagerImpl.setDelegate(null)
    }

    @Test
    fun noStoredToken_opensWelcome() {
        startBackend()
        assertEquals(Screen.WelcomeAuth().route, startRoute())
    }

    @Test
    fun storedTokenOfVerifiedUserWithUserName_opensHomeLanding() {
        val (userId, access, refresh) = startBackend().addSignedInUser("eve", "Success")
        storeSession(userId, access, refresh)
        assertEquals(Screen.HomeLanding().route, startRoute())
    }

    @Test
    fun storedTokenOfUserInVerification_opensVerificationProgress() {
        val (userId, access, refresh) = startBackend().addSignedInUser("eve", "Processing")
        storeSession(userId, access, refresh)
        assertEquals(Screen.RalriLioProgress().route, startRoute())
    }

    @Test
    fun minimumBuildAboveTheApps_opensForceUpdate() {
        startBackend().config.getAsJsonObject("android_app_update").addProperty("minimum_build_number", 168)
        assertEquals(Screen.ForceUpdateScreen().route, startRoute())
    }

    @Test
    fun backendDown_opensNoInternet() {
        val closedPort = java.net.ServerSocket(0).use { it.localPort }
        System.setProperty("coto.backend.url", "http://127.0.0.1:$closedPort/")
        assertEquals(Screen.NoInternet().route, startRoute())
    }
}
