package account

import android.content.Intent
import android.graphics.ImageFormat
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Size
import android.view.Choreographer
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.work.impl.WorkManagerImpl
import app.di3.AppComponent2
import app.di3.BaseApplication
import app.event.PostReactionEvent
import app.navigation.NavigationDestination
import app.navigation.NavigationRouter
import backend.CotoBackend
import com.zalroria.coto.presentation.navigation.models.Screen
import com.zalroria.coto.view.MainActivity
import com.zalroria.coto.view.viewmodel.MainActivityViewModel
import config.VersionConstants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import navigation.toDestination
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.StreamConfigurationMapBuilder
import java.time.Duration
import kotlin.coroutines.CoroutineContext

/**
 * The app as it starts (README, Start): the backend replacement, the manifest's Application with its
 * graph (AppComponent2), then MainActivity from the launcher, whose nav host starts at the splash.
 * With [userName], a user in the given verification state has signed in before (the session the app
 * stores). A job's screen is opened through the app's router; its view model is the one the screen
 * got from hiltViewModel() (ViewModelCImpl), found in the nav entries' stores. What the backend
 * replacement holds before the launch is put there between the constructor and [start].
 */
class AppStart(userName: String? = null, verification: String = "Success") {
    val backend = CotoBackend().start().also { System.setProperty("coto.backend.url", it.url) }
    val graph get() = (RuntimeEnvironment.getApplication() as BaseApplication).generatedComponent() as AppComponent2
    val navigator: NavigationRouter get() = graph.navigatorProvider.get()

    /** The signed-in user's id, access and refresh token. */
    val user = userName?.let { backend.addSignedInUser(it, verification) }
    val userId get() = user!!.first

    /** Every destination the router was given since the start, in order. */
    val destinations = mutableListOf<NavigationDestination>()
    private val watch = CoroutineScope(Dispatchers.Unconfined).launch {
        navigator.destinations.collect { it?.let(destinations::add) }
    }
    lateinit var activity: MainActivity
    private var mark = 0

    /** Launches MainActivity (with [deepLink] as a coto:// link when given) and waits until the start has routed past the splash. */
    fun start(deepLink: String? = null): AppStart {
        freshComposeDispatcher()
        standInCameras()
        // The start routing's process-wide flag (re-verification checked), as a new process has it.
        VersionConstants.workerStatus = false
        user?.let { (id, access, refresh) ->
            run {
                graph.authTokenStore().saveAccessToken(access)
                graph.authTokenStore().saveRefreshToken(refresh)
                graph.settingsRepository().setLanguage(id)
            }
        }
        // Frames run as the clock moves on, not at once on each request: an endless animation (a loader,
        // a tooltip's pulse) would otherwise keep the looper from ever being idle.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        deepLink?.let { intent.setAction(Intent.ACTION_VIEW).data = Uri.parse(it) }
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        if (deepLink == null) idleUntil { destinations.any { it.screen != Screen.Splash() } }
        return this
    }

    /** The route the start chose first after the splash. */
    val startScreen get() = destinations.first { it.screen != Screen.Splash() }.screen

    /** Navigates as the app's screens do and waits for the screen's view model of type [T]. */
    fun <T : ViewModel> open(destination: NavigationDestination, type: Class<T>): T {
        val before = find(type)
        navigator.navigate(destination)
        return await { find(type)?.takeIf { it !== before } }
    }

    inline fun <reified T : ViewModel> open(destination: NavigationDestination): T = open(destination, T::class.java)

    /** Navigates as the app's screens do, with the route's arguments. */
    fun open(screen: Screen, args: Map<String, String> = emptyMap()) {
        navigator.navigate(screen.toDestination(args))
        turn()
    }

    /** The newest view model of [type] that a screen holds (waits for it). */
    fun <T : ViewModel> viewModel(type: Class<T>): T = await { find(type) }

    inline fun <reified T : ViewModel> viewModel(): T = viewModel(T::class.java)

    /** The activity's view model of [type] first, then the newest nav entry's. */
    private fun <T : ViewModel> find(type: Class<T>): T? =
        (graphStores() + activity.viewModelStore).flatMap { store -> store.keys().mapNotNull { store[it] } }.filterIsInstance(type).lastOrNull()

    /** The stores of the nav back stack entries (NavControllerViewModel's, in the activity's store). */
    @Suppress("UNCHECKED_CAST")
    private fun graphStores(): List<ViewModelStore> {
        val owner = activity.viewModelStore.keys().map { activity.viewModelStore[it] }
            .firstOrNull { it?.javaClass?.name == "androidx.navigation.NavControllerViewModel" } ?: return emptyList()
        val field = owner.javaClass.getDeclaredField("viewModelStores").apply { isAccessible = true }
        return (field.get(owner) as Map<String, ViewModelStore>).values.toList()
    }

    /** Goes back as the screens' back buttons do, and lets the nav host apply it before the next destination. */
    fun back() {
        navigator.navigate(Screen.Back().toDestination())
        repeat(10) {
            turn()
            Thread.sleep(10)
        }
    }

    /** Starts counting destinations from now, for [navigatedTo]. */
    fun markRoutes() {
        mark = destinations.size
    }

    /** The last destination the app was sent to since [markRoutes], once one came and the looper is idle. */
    fun navigatedTo(): NavigationDestination {
        await { destinations.getOrNull(mark) }
        repeat(10) {
            turn()
            Thread.sleep(10)
        }
        return destinations.last()
    }

    /** Runs the main looper a little further on its clock, so Compose's frames (and the app's short delays) come. */
    private fun turn() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    fun <T : Any> await(value: () -> T?): T {
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            turn()
            value()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out at ${destinations.lastOrNull()?.screen}; view models: " + (graphStores() + activity.viewModelStore).map { it.keys() } }
            Thread.sleep(10)
        }
    }

    /** Runs the main looper until [done] holds (at most 30 s); whether it did. */
    fun idleUntil(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            turn()
            Thread.sleep(10)
        }
        turn()
        return done()
    }

    /** Clicks the clickable node whose (merged) text or content description holds this text, as a tap would. */
    fun click(text: String) = tap(text) { node -> node.texts().any { text in it } }

    /** Taps the check box (or another toggle) of the row whose (merged) text holds this text. */
    fun tick(text: String) = tap(text, toggleOf(text))

    /** The state of the check box that [tick] would tap, as drawn (laid out first). */
    fun toggle(text: String) = target(text, clickable(toggleOf(text))).config[SemanticsProperties.ToggleableState]

    private fun toggleOf(text: String) = { node: SemanticsNode ->
        node.config.getOrNull(SemanticsProperties.ToggleableState) != null && node.parent?.texts().orEmpty().any { text in it }
    }

    private fun SemanticsNode.texts() =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    /** The clickable node that [click] would tap with this text, laid out (its boundsInWindow as drawn). */
    fun node(text: String) = target(text, clickable { node -> node.texts().any { text in it } })

    /** Clicks the first button with no text or label (an icon's, as a post's menu) after the last node whose text holds this text. */
    fun clickIconAfter(text: String) = tapPicked(text) { nodes ->
        val at = nodes.indexOfLast { node -> node.texts().any { text in it } }
        nodes.drop(at + 1).firstOrNull { at >= 0 && it.config.getOrNull(SemanticsProperties.Role) == Role.Button && it.texts().all(String::isEmpty) }
    }

    /** Taps the text where it is drawn, as a finger does (a link drawn as clickable text has no click action). */
    fun tapText(text: String) {
        val at = target(text) { nodes -> nodes.lastOrNull { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } } }.boundsInWindow.center
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at.x, at.y, 0))
        turn()
    }

    private fun tap(text: String, matches: (SemanticsNode) -> Boolean) = tapPicked(text, clickable(matches))

    private fun clickable(matches: (SemanticsNode) -> Boolean) =
        { nodes: List<SemanticsNode> -> nodes.lastOrNull { node -> node.config.getOrNull(SemanticsActions.OnClick) != null && matches(node) } }

    private fun tapPicked(text: String, pick: (List<SemanticsNode>) -> SemanticsNode?) {
        target(text, pick).config[SemanticsActions.OnClick].action?.invoke()
        turn()
    }

    private fun target(text: String, pick: (List<SemanticsNode>) -> SemanticsNode?): SemanticsNode {
        // Laid out first, as a drawn frame would do (the host draws none, and a lazy list composes its items as it measures).
        // The activity's window, then the dialogs and popups shown over it.
        fun nodes() = (listOf(activity.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView } + popups())
            .flatMap(::roots).onEach { it.measureAndLayoutForTest() }
            .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
        fun target() = pick(nodes())
        check(idleUntil { target() != null }) {
            "nothing to tap with \"$text\" among " + nodes().map { it.config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString { t -> t.text } }
        }
        return target()!!
    }

    /** The popups shown over the activity (a tooltip's bubble): sub-windows of its own that the app added (WindowManagerGlobal's views). */
    @Suppress("UNCHECKED_CAST")
    fun popups(): List<View> = Class.forName("android.view.WindowManagerGlobal").let { type ->
        (type.getDeclaredField("mViews").apply { isAccessible = true }.get(type.getMethod("getInstance").invoke(null)) as List<View>).toList()
    }.filter { (it.layoutParams as? WindowManager.LayoutParams)?.type in WindowManager.LayoutParams.FIRST_SUB_WINDOW..WindowManager.LayoutParams.LAST_SUB_WINDOW }

    private fun roots(view: View): List<RootForTest> = when (view) {
        is RootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Runs [block] off the main thread while the main looper turns (the stores write on Main). */
    fun <T> run(block: suspend () -> T): T {
        val result = CoroutineScope(Dispatchers.IO).async { block() }
        idleUntil { result.isCompleted }
        return runBlocking { result.await() }
    }

    fun stop() {
        if (::activity.isInitialized) {
            // The pixel sync timer stops on the Unlike a pause sends (MainActivityViewModel), else it ticks on past the test.
            find(MainActivityViewModel::class.java)?.sendNotificationForTimer(PostReactionEvent.Unlike)
            // The nav host's last transition ends, so the screen it leaves is out of composition: the splash's
            // error retry (every 3 s, reloading and starting the video editor's Koin) would run on in a later test.
            repeat(50) { turn() }
            activity.finish()
        }
        watch.cancel()
        backend.stop()
        System.clearProperty("coto.backend.url")
        // The start leaves the video editor's Koin and the app's WorkManager running for the sandbox's next tests.
        stopKoin()
        WorkManagerImpl.setDelegate(null)
    }
}

/**
 * Compose's main-thread dispatcher (AndroidUiDispatcher.Main) is made once per JVM on the
 * Choreographer of that moment; Robolectric makes a new Choreographer for each test, and a frame
 * asked of an old one never comes, which stops recomposition. Each start gets one on the current
 * Choreographer, as a new process would.
 */
fun freshComposeDispatcher() {
    val type = Class.forName("androidx.compose.ui.platform.AndroidUiDispatcher")
    val main = type.getDeclaredField("Main\$delegate").apply { isAccessible = true }.get(null)
    val dispatcher = type.getDeclaredConstructor(Choreographer::class.java, Handler::class.java).apply { isAccessible = true }
        .newInstance(Choreographer.getInstance(), Handler.createAsync(Looper.getMainLooper())) as CoroutineContext
    val clock = type.getMethod("getFrameClock").invoke(dispatcher) as CoroutineContext
    main.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(main, dispatcher + clock)
}

/**
 * The stand-in camera (README, Stand-ins): the host has no camera device, so a back ("0") and a front ("1")
 * camera are registered with Robolectric's camera service (ShadowCameraManager), which CameraX's camera2
 * backend (camera-camera2, the default config the manifest names) finds, opens and binds. They send no
 * frames: nothing is previewed, no picture is taken and no video is recorded.
 */
fun standInCameras() {
    val cameras = RuntimeEnvironment.getApplication().getSystemService(CameraManager::class.java)
    val sizes = StreamConfigurationMapBuilder.newBuilder().apply {
        // The camera service's own format codes: 0x21 is a JPEG's, 0x22 a surface's (a preview's, an encoder's).
        for (format in listOf(0x22, ImageFormat.YUV_420_888, 0x21))
            for (size in listOf(Size(1920, 1080), Size(1280, 720), Size(640, 480), Size(320, 240))) addOutputSize(format, size)
    }.build()
    listOf(CameraCharacteristics.LENS_FACING_BACK, CameraCharacteristics.LENS_FACING_FRONT).forEachIndexed { id, facing ->
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).apply {
            set(CameraCharacteristics.LENS_FACING, facing)
            set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
            set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
            set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, Rect(0, 0, 1920, 1080))
            set(CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE, CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE_UNKNOWN)
            set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, sizes)
        }
        shadowOf(cameras).addCamera("$id", characteristics)
    }
    // The video encoder CameraX's recorder looks up (the host lists none): Robolectric's codec.
    ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.standin.avc.encoder").setIsEncoder(true).setCapabilities(
        MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setIsEncoder(true)
            .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080))
            .setProfileLevels(arrayOf(MediaCodecInfo.CodecProfileLevel().apply { profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh; level = MediaCodecInfo.CodecProfileLevel.AVCLevel4 }))
            .setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface)).build()
    ).build())
}
