package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import app.navigation.NavigationRouter
import auth2.AuthTokenStore
import backend.CotoBackend
import dagger.hilt.internal.GeneratedComponentManagerHolder
import data.remote.SettingsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.keystore.AndroidKeyStoreProvider
import java.io.File
import java.security.Security
import java.time.Duration

/**
 * The start command (README, Start): starts the backend replacement, launches the app as Android
 * does (the manifest's Application, then MainActivity from its launcher intent, with the
 * coto.deeplink property as a coto:// link when set), runs the main looper until the route settles,
 * prints it and saves a screenshot to target/start-screen.png. With coto.user set, a verified user of
 * that name is signed in first. Run with mvn -q test -Dtest=StartApp [-Dcoto.user=eve]
 * [-Dcoto.deeplink=coto://...]; not one of the tests.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    /**
     * A verified user with this user name, whose session the app has stored, as after a sign-in:
     * the app then routes past the welcome screen, and a deep link opens once the user is known.
     */
    private fun signIn(backend: CotoBackend, userName: String) {
        val (userId, access, refresh) = backend.addSignedInUser(userName, "Success")
        val component = (RuntimeEnvironment.getApplication() as GeneratedComponentManagerHolder).generatedComponent()
        val tokens = component.javaClass.getMethod("authTokenStore").invoke(component) as AuthTokenStore
        val settings = component.javaClass.getMethod("settingsRepository").invoke(component) as SettingsRepository
        val stored = CoroutineScope(Dispatchers.IO).launch {
            tokens.saveAccessToken(access)
            tokens.saveRefreshToken(refresh)
            settings.setLanguage(userId)
        }
        while (!stored.isCompleted) shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun start() {
        // What Android installs in every process; the host has none (stubs/android-keystore).
        Security.addProvider(AndroidKeyStoreProvider())
        val backend = CotoBackend().start()
        System.setProperty("coto.backend.url", backend.url)
        try {
            System.getProperty("coto.user")?.takeIf { it.isNotEmpty() }?.let { signIn(backend, it) }
            val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            System.getProperty("coto.deeplink")?.takeIf { it.isNotEmpty() }?.let {
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(it)
            }
            @Suppress("UNCHECKED_CAST")
            val activityClass = Class.forName("com.zalroria.coto.view.MainActivity") as Class<Activity>
            val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
            val router = activityClass.getMethod("getScreenNavigator").invoke(activity) as NavigationRouter
            var route: String? = null
            repeat(50) {
                // The main looper's clock moves on too, so the app's delays (the deep link's) run out.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                route = router.destinations.value?.screen?.route ?: route
                Thread.sleep(100)
            }
            println("route: $route")
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val file = File("target/start-screen.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: ${file.absolutePath}")
        } finally {
            backend.stop()
            Security.removeProvider("AndroidKeyStore")
        }
    }
}
