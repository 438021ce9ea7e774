package content

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.work.impl.WorkManagerImpl
import app.di3.AppComponent2
import app.di3.BaseApplication
import account.freshComposeDispatcher
import app.navigation.NavigationRouter
import backend.CotoBackend
import com.zalroria.coto.presentation.navigation.models.Screen
import feed.viewmodel.continuations.HomeFeedViewModel
import com.zalroria.coto.view.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import navigation.toDestination
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/**
 * The app as it starts (README, Start): the backend replacement, a signed-in verified user, the
 * manifest's Application and MainActivity; screens are opened through the app's router, and their
 * view models are the ones hiltViewModel() made in the nav back stack. before() fills the backend
 * replacement ahead of the launch.
 */
class RunningApp(userName: String = "eve", before: RunningApp.() -> Unit = {}) {
    val backend = CotoBackend().start().also { System.setProperty("coto.backend.url", it.url) }
    val graph get() = (RuntimeEnvironment.getApplication() as BaseApplication).generatedComponent() as AppComponent2
    val userId: String
    val activity: MainActivity
    val router: NavigationRouter

    init {
        val (id, access, refresh) = backend.addSignedInUser(userName, "Success")
        userId = id
        val stored = CoroutineScope(Dispatchers.IO).launch {
            graph.authTokenStore().saveAccessToken(access)
            graph.authTokenStore().saveRefreshToken(refresh)
            graph.settingsRepository().setLanguage(id)
        }
        while (!stored.isCompleted) shadowOf(Looper.getMainLooper()).idle()
        before()
        // Frames run as the clock moves on, not at once on each request: an endless animation (a loader,
        // a tooltip's pulse) would otherwise keep the looper from ever being idle.
        freshComposeDispatcher()
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        router = activity.screenNavigator
        // The home feed's view model is made once the nav host has shown the home landing, so screens
        // opened from here are not popped by that navigation.
        idleUntil { viewModels().any { it is HomeFeedViewModel } }
    }

    /** Turns the main looper (and its clock) until done, for at most fifteen seconds. */
    fun idleUntil(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    fun open(screen: Screen, args: Map<String, String> = emptyMap()) {
        router.navigate(screen.toDestination(args))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    /** The view models of the back stack's entries, newest entry last. */
    fun viewModels(): List<ViewModel> {
        val nav = activity.viewModelStore.keys().mapNotNull { activity.viewModelStore[it] }
            .firstOrNull { it.javaClass.simpleName == "NavControllerViewModel" } ?: return emptyList()
        val stores = nav.javaClass.getDeclaredField("viewModelStores").apply { isAccessible = true }.get(nav) as Map<*, *>
        return stores.values.filterIsInstance<ViewModelStore>().flatMap { store -> store.keys().mapNotNull { store[it] } }
    }

    inline fun <reified T : ViewModel> viewModel(): T {
        var found: T? = null
        idleUntil { found = viewModels().filterIsInstance<T>().lastOrNull(); found != null }
        return found ?: error("no ${T::class.simpleName} in the back stack")
    }

    /** Clicks the clickable node whose (merged) text or content description holds this text, as a tap would. */
    fun click(text: String) {
        var clicked = false
        idleUntil {
            val nodes = roots(activity.window.decorView).flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
            val node = nodes.lastOrNull { node ->
                val texts = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                    node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
                node.config.getOrNull(SemanticsActions.OnClick) != null && texts.any { text in it }
            }
            node?.config?.get(SemanticsActions.OnClick)?.action?.invoke()
            clicked = node != null
            clicked
        }
        check(clicked) {
            "nothing to click with \"$text\" among " + roots(activity.window.decorView).flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
                .map { it.config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString { t -> t.text } }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    private fun roots(view: View): List<RootForTest> = when {
        view is RootForTest -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun stop() {
        activity.finish()
        backend.stop()
        System.clearProperty("coto.backend.url")
        stopKoin()
        WorkManagerImpl.setDelegate(null)
    }
}
