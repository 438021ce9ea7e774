/*
 * Opens the blocked-content sheet on a bare activity with Robolectric. The test finds the sheet's
 * texts through the Compose semantics tree and clicks Proceed through its semantics action. It
 * then checks that the callback ran and that the sheet's view was removed from the content frame.
 */
package app.webdialog

import android.app.Application
import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The "post blocked" sheet opens over the activity; Proceed hides it, takes it off and runs the caller's callback. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BlockedSheetTest {
    @Test
    fun proceedClosesTheSheetAndRunsTheCallback() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // With an empty composition as the first child of content, the sheet's view lands at index
        // 1.
        activity.setContent {}
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        var proceeded = false
        activity.showBottomSheet(ContentKind.POST) { proceeded = true }
        // The sheet's show animation needs frames before its text is in the tree.
        frames()
        val sheet = content.getChildAt(1) as ComposeView
        // The ComposeView's first child is its compose root, which exposes the semantics owner.
        val nodes = (sheet.getChildAt(0) as ViewRootForTest).semanticsOwner.rootSemanticsNode.all()
        assertTrue(nodes.any { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "post blocked" } == true })

        // Calling the OnClick action directly skips touch dispatch and hit-testing.
        nodes.single { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "Proceed" } == true }
            .config[SemanticsActions.OnClick].action!!.invoke()
        frames()
        assertTrue(proceeded)
        // A child count of one means the sheet view was taken off the content frame after it hid.
        assertEquals(1, content.childCount)
    }

    /**
     * Pre-order, depth-first flattening, so single and any see every node.
     */
    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    /** Lets the sheet's animations run their frames. */
    private fun frames() = repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
}
