package start

import account.AppStart
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.keystore.AndroidKeyStoreProvider
import java.io.File
import java.security.Security
import java.time.Duration

/**
 * The start command (README, Start), through the start harness (AppStart): starts the backend
 * replacement, launches the app as Android does (the manifest's Application, then MainActivity from
 * its launcher intent, with the coto.deeplink property as a coto:// link when set), runs the main
 * looper until the route settles, prints it and saves a screenshot to target/start-screen.png. With coto.user set, a verified user of
 * that name is signed in first. Run with mvn -q test -Dtest=StartApp [-Dcoto.user=eve]
 * [-Dcoto.deeplink=coto://...]; not one of the tests.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        // What Android installs in every process; the host has none (stubs/android-keystore).
        Security.addProvider(AndroidKeyStoreProvider())
        // With coto.user, a verified user of that name whose session the app has stored, as after a sign-in:
        // the app then routes past the welcome screen, and a deep link opens once the user is known.
        val app = AppStart(System.getProperty("coto.user")?.takeIf { it.isNotEmpty() })
        try {
            app.start(System.getProperty("coto.deeplink")?.takeIf { it.isNotEmpty() })
            var route: String? = null
            val view = app.activity.window.decorView
            // The activity's window, then each popup over it at its window's place (a tooltip's bubble), as the device composes them.
            fun frame() = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
                .also { view.draw(Canvas(it)) }.also { bitmap ->
                    app.popups().forEach { popup ->
                        val at = IntArray(2).also(popup::getLocationOnScreen)
                        popup.draw(Canvas(bitmap).apply { translate(at[0].toFloat(), at[1].toFloat()) })
                    }
                }
            repeat(50) {
                // The main looper's clock moves on too, so the app's delays (the deep link's) run out.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                route = app.navigator.destinations.value?.screen?.route ?: route
                // A frame is drawn, as a device draws them: the host draws none, and a screen that loads from
                // what it composes while measured (a Scaffold's body, a lazy list) would not load before the screenshot.
                frame()
                Thread.sleep(100)
            }
            println("route: $route")
            val bitmap = frame()
            val file = File("target/start-screen.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: ${file.absolutePath}")
        } finally {
            app.stop()
            Security.removeProvider("AndroidKeyStore")
        }
    }
}
