package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import app.navigation.NavigationRouter
import backend.CotoBackend
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README, Start): starts the backend replacement, launches the app as Android
 * does (the manifest's Application, then MainActivity from its launcher intent, with the
 * coto.deeplink property as a coto:// link when set), runs the main looper until the route settles,
 * prints it and saves a screenshot to target/start-screen.png. Run with
 * mvn -q test -Dtest=StartApp [-Dcoto.deeplink=coto://...]; not one of the tests.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val backend = CotoBackend().start()
        System.setProperty("coto.backend.url", backend.url)
        try {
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
                shadowOf(Looper.getMainLooper()).idle()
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
        }
    }
}
