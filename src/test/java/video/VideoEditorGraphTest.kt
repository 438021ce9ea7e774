/*
 * Starts the app through AppStart with a signed-in user and waits until the splash has started
 * Koin's global context, then works with the editor's graph from there. One test resolves the
 * drafts view model and two dialog providers, and checks that the editor view model fails with a
 * licence error in its cause chain. Another opens the content-type chooser, clicks Take video, and
 * builds the activity that click launched. A third copies the current draft. Each test calls start
 * first, because tearDown reads the lateinit app.
 */
package video

import account.AppStart
import com.fenriro.sdk.core.data.DraftManager
import com.fenriro.sdk.core.ui.PopUpDialogProvider
import com.fenriro.sdk.token.storage.license.EditorLicenseException
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import com.fenriro.sdk.veui.ui.drafts.DraftOptionsDialogProvider
import com.fenriro.sdk.veui.ui.drafts.DraftsViewModel
import com.fenriro.sdk.veui.ui.editor.EditorBackDialogProvider
import com.fenriro.sdk.veui.ui.editor.EditorViewModel
import com.zalroria.coto.presentation.navigation.models.Screen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.error.InstanceCreationException
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.keystore.AndroidKeyStoreProvider
import java.security.Security

/**
 * The video editor as the app starts it: MainActivity's splash runs
 * ApplicationInitializer.initializeVideoEditor, which starts KoinConfigurator's modules, and Create's
 * "Take video" launches VideoCreationActivity.
 */
@RunWith(RobolectricTestRunner::class)
class VideoEditorGraphTest {
    private lateinit var app: AppStart

    private fun start(): AppStart {
        // What Android installs in every process; the host has none (stubs/android-keystore).
        Security.addProvider(AndroidKeyStoreProvider())
        app = AppStart("eve").start()
        // check throws if idleUntil gives up, so no test reads GlobalContext before the splash has
        // started Koin.
        check(app.idleUntil { GlobalContext.getOrNull() != null })
        return app
    }

    @After
    fun tearDown() {
        app.stop()
        Security.removeProvider("AndroidKeyStore")
    }

    @Test
    fun draftsViewModelAndEditorPopupResolveFromTheGraphTheSplashStarts() {
        val koin = start().let { GlobalContext.get() }

        // The drafts' view model is built with its options popup ("draftOptionsDialog").
        assertTrue(koin.get<DraftsViewModel>().draftOptionsDialogProvider is DraftOptionsDialogProvider)
        // The editor's popup resolves by its name; the editor's view model itself stops at the licence (its sticker key).
        assertTrue(koin.get<PopUpDialogProvider>(named("editorBackDialog")) is EditorBackDialogProvider)
        val refused = assertThrows(InstanceCreationException::class.java) { koin.get<EditorViewModel>() }
        // Koin wraps the constructor's failure, so the licence exception is searched for along the
        // whole cause chain.
        assertTrue(generateSequence<Throwable>(refused) { it.cause }.any { it is EditorLicenseException })
    }

    @Test
    fun createsTakeVideoOpensTheEditorWhichFinishesAtItsLicenceCheck() {
        start().open(Screen.ChoosePostContentType(), mapOf("community_id" to "runners"))
        app.click("Take video")

        // The click starts the editor for a result; Robolectric records the intent rather than
        // launching it.
        val launched = shadowOf(app.activity).nextStartedActivityForResult.intent
        assertEquals(VideoCreationActivity::class.java.name, launched.component?.className)
        val editor = Robolectric.buildActivity(VideoCreationActivity::class.java, launched).create().get()
        // Built from the recorded intent, the activity is already finishing once created.
        assertTrue(editor.isFinishing)
    }

    @Test
    fun copyingTheFirstDraftKeepsItCurrentBesideItsCopy() {
        val drafts = start().let { GlobalContext.get().get<DraftManager>() }
        val original = drafts.current.value
        drafts.getStorageProvider()
        // Waits until the clock has passed the original's timestamp, so a copy made now gets a
        // different creation time.
        app.idleUntil { System.currentTimeMillis() > original.creationTimestampMs }

        val copy = drafts.copy()
        assertEquals(original.creationTimestampMs, drafts.current.value.creationTimestampMs)
        // allDrafts holds the original first and the copy second, while current still points at
        // the original.
        assertEquals(listOf(original.creationTimestampMs, copy.creationTimestampMs), drafts.allDrafts.value.map { it.creationTimestampMs })
    }
}
