package connect

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.work.impl.WorkManagerImpl
import app.di3.AppComponent2
import app.di3.BaseApplication
import app.navigation.NavigationDestination
import backend.CotoBackend
import com.zalroria.coto.presentation.navigation.models.Screen
import com.zalroria.coto.view.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The app as it starts (README, Start): the backend replacement, a verified user whose session the
 * app's own stores hold, then MainActivity from its launcher (or a coto:// link) with the real graph.
 * A screen is opened through the app's router, as its buttons open it; its view models are the ones
 * the screen's hiltViewModel() made, read from the nav back stack's stores.
 */
class AppStart(userName: String = "eve") {
    val backend = CotoBackend().start().also { System.setProperty("coto.backend.url", it.url) }
    val graph = (RuntimeEnvironment.getApplication() as BaseApplication).generatedComponent() as AppComponent2
    val user: Triple<String, String, String> = backend.addSignedInUser(userName, "Success")
    val userId get() = user.first
    lateinit var activity: MainActivity

    init {
        val stored = CoroutineScope(Dispatchers.IO).launch {
            graph.authTokenStore().saveAccessToken(user.second)
            graph.authTokenStore().saveRefreshToken(user.third)
            graph.settingsRepository().setLanguage(user.first)
        }
        await { stored.isCompleted.takeIf { it } }
    }

    /** Launches MainActivity, with [deepLink] as a coto:// link when given, and waits for the home landing. */
    fun launch(deepLink: String? = null) {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        deepLink?.let { intent.setAction(Intent.ACTION_VIEW).data = Uri.parse(it) }
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        if (deepLink == null) await { route()?.takeIf { it == Screen.HomeLanding().route } }
    }

    fun route(): String? = graph.navigatorProvider.get().destinations.value?.screen?.route

    fun open(destination: NavigationDestination) = graph.navigatorProvider.get().navigate(destination)

    /** The view model of this type that a screen on the back stack (or the activity) holds. */
    fun <T : ViewModel> viewModel(type: Class<T>): T = await { viewModels().filterIsInstance(type).lastOrNull() }

    private fun ViewModelStore.models() = keys().mapNotNull { get(it) }

    private fun viewModels(): List<ViewModel> {
        val own = activity.viewModelStore.models()
        val nav = own.firstOrNull { it.javaClass.name == "androidx.navigation.NavControllerViewModel" } ?: return own
        val stores = nav.javaClass.getDeclaredField("viewModelStores").apply { isAccessible = true }.get(nav) as Map<*, *>
        return own + stores.values.filterIsInstance<ViewModelStore>().flatMap { it.models() }
    }

    /** Turns the main looper (its clock too, so debounces and delays run out) until [value] gives one. */
    fun <T : Any> await(value: () -> T?): T {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            value()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    fun stop() {
        backend.stop()
        System.clearProperty("coto.backend.url")
        stopKoin()
        WorkManagerImpl.setDelegate(null)
    }
}
