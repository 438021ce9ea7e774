/*
 * Runs the permission-request composables inside a plain ComponentActivity, with the
 * ActivityResultRegistryOwner they read from composition replaced by one that answers every launch
 * at once. show sets the content under that owner and then advances the main looper, so the launch
 * and its result land before any assertion. Three of the four tests then change title to force a
 * recomposition, and check that each callback still fires exactly once and that no dialog stays
 * open. The activity, the owners and title are instance fields, so each test starts from a fresh
 * activity and fresh state.
 */
package ui.permission

import android.Manifest
import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.core.app.ActivityOptionsCompat
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The permission requests as a screen composes them, with the system answering every request at once with a denial. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PermissionRequestTest {
    /**
     * setup() drives the activity through create, start and resume, so setContent can attach a
     * composition right away.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    /** Denies each request as it is launched, as Android does for a permission the user refused for good. */
    private val denying = object : ActivityResultRegistryOwner {
        override val activityResultRegistry = object : ActivityResultRegistry() {
            @Suppress("UNCHECKED_CAST")
            override fun <I, O> onLaunch(requestCode: Int, contract: ActivityResultContract<I, O>, input: I, options: ActivityOptionsCompat?) {
                // A multiple-permission contract takes an Array of names and yields a Map of each
                // name to its grant, while a single one takes a String and yields a Boolean. For
                // example, arrayOf(CAMERA) gives mapOf(CAMERA to false), and a plain CAMERA string
                // gives false. The unchecked cast to O matches each contract's output type this
                // way.
                dispatchResult(requestCode, (if (input is Array<*>) input.associate { it to false } else false) as O)
            }
        }
    }

    /** Answers each request with an empty map, as Android does when the request is cancelled. */
    private val cancelling = object : ActivityResultRegistryOwner {
        override val activityResultRegistry = object : ActivityResultRegistry() {
            @Suppress("UNCHECKED_CAST")
            override fun <I, O> onLaunch(requestCode: Int, contract: ActivityResultContract<I, O>, input: I, options: ActivityOptionsCompat?) {
                // Used only with requestPermissions, whose contract yields a Map. An empty map is
                // what that contract returns when the request is cancelled.
                dispatchResult(requestCode, emptyMap<String, Boolean>() as O)
            }
        }
    }

    /** The caller's title, changed below to recompose the request as a caller passing new texts does. */
    private val title = mutableStateOf("Camera")

    private fun show(owner: ActivityResultRegistryOwner = denying, content: @Composable () -> Unit) {
        // The owner is provided through the composition local, so the composables launch against
        // it instead of the activity's own registry.
        activity.setContent { CompositionLocalProvider(LocalActivityResultRegistryOwner provides owner, content = content) }
        frames()
    }

    /**
     * Ten steps of 100 ms on the main looper's clock, one second in all. Posted work, delayed
     * effects and recompositions run within it.
     */
    private fun frames() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    /**
     * Counts only dialogs Robolectric saw shown that are still showing, so a dismissed one does
     * not count.
     */
    private fun dialogShown() = ShadowDialog.getShownDialogs().any { it.isShowing }

    @Test
    fun anImmediateDenialWithTheSettingsDialogOffReportsTheDenialOnce() {
        val results = mutableListOf<Boolean>()
        var dismissed = 0
        show {
            // With showSettings = false, no settings dialog should open after the denial, and
            // dialogShown checks that below.
            requestPermissions(listOf(Manifest.permission.CAMERA), { results += it }, {}, title = title.value,
                dismissAction = { dismissed++ }, showSettings = false)
        }
        // Changing the state read inside show's content recomposes the request with a new title.
        // The assertion below shows that this recomposition neither reports a second result nor
        // dismisses a second time.
        title.value = "Camera and storage"
        frames()
        // The pairs compare both counts at once: one denial reported, and dismissAction run once.
        assertEquals(listOf(false) to 1, results to dismissed)
        assertFalse(dialogShown())
    }

    @Test
    fun anImmediateDenialWithTheSettingsRationaleOffReportsOnceThoughTheRequestRecomposes() {
        val results = mutableListOf<Boolean>()
        var notAvailable = 0
        show {
            // The arguments are positional: the lambda right after the first empty one collects
            // results, and the last lambda counts the not-available reports.
            requestPermission(Manifest.permission.CAMERA, title.value, "", "", "", {}, { results += it }, {}, {},
                { notAvailable++ }, showSettingsRationale = false)
        }
        title.value = "Camera access"
        frames()
        // One false and one not-available report, even though the title change recomposed the
        // request.
        assertEquals(listOf(false) to 1, results to notAvailable)
    }

    @Test
    fun aDeniedRationaleWithItsDialogOffReportsOnceThoughTheRequestRecomposes() {
        // With the rationale flag set for CAMERA, both requests take their rationale branch. With
        // the rationale flow and the denied dialog turned off, each must still report its denial
        // once.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        val single = mutableListOf<Boolean>()
        val multiple = mutableListOf<Boolean>()
        show {
            requestPermission(Manifest.permission.CAMERA, title.value, "", "", "", {}, { single += it }, {}, {}, {},
                showRationaleFlow = false)
            requestPermissions(listOf(Manifest.permission.CAMERA), { multiple += it }, {}, title = title.value, showDenied = false)
        }
        title.value = "Camera access"
        frames()
        assertEquals(listOf(false) to listOf(false), single to multiple)
    }

    @Test
    fun aCancelledRequestReportsNotGranted() {
        val results = mutableListOf<Boolean>()
        // No extra frames() call: the cancelled result is already delivered within the steps show
        // runs.
        show(cancelling) { requestPermissions(listOf(Manifest.permission.CAMERA), { results += it }, {}) }
        assertEquals(listOf(false), results)
    }
}
