package video

import android.os.Looper
import backend.CotoBackend
import com.fenriro.sdk.core.ui.PopUpDialogProvider
import com.fenriro.sdk.token.storage.license.EditorLicenseException
import com.fenriro.sdk.veui.ui.drafts.DraftOptionsDialogProvider
import com.fenriro.sdk.veui.ui.drafts.DraftsViewModel
import com.fenriro.sdk.veui.ui.editor.EditorBackDialogProvider
import com.fenriro.sdk.veui.ui.editor.EditorViewModel
import com.zalroria.coto.view.MainActivity
import org.junit.After
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.error.InstanceCreationException
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.keystore.AndroidKeyStoreProvider
import java.security.Security

/**
 * The video editor's Koin graph as the app starts it: MainActivity's splash runs
 * ApplicationInitializer.initializeVideoEditor, which starts KoinConfigurator's modules.
 */
@RunWith(RobolectricTestRunner::class)
class VideoEditorGraphTest {
    private val backend = CotoBackend().start()

    @After
    fun tearDown() {
        Security.removeProvider("AndroidKeyStore")
        backend.stop()
        System.clearProperty("coto.backend.url")
        stopKoin()
    }

    @Test
    fun draftsViewModelAndEditorPopupResolveFromTheGraphTheSplashStarts() {
        System.setProperty("coto.backend.url", backend.url)
        // What Android installs in every process; the host has none (stubs/android-keystore).
        Security.addProvider(AndroidKeyStoreProvider())
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end && GlobalContext.getOrNull() == null) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val koin = GlobalContext.get()

        // The drafts' view model is built with its options popup ("draftOptionsDialog").
        assertTrue(koin.get<DraftsViewModel>().draftOptionsDialogProvider is DraftOptionsDialogProvider)
        // The editor's popup resolves by its name; the editor's view model itself stops at the licence (its sticker key).
        assertTrue(koin.get<PopUpDialogProvider>(named("editorBackDialog")) is EditorBackDialogProvider)
        val refused = assertThrows(InstanceCreationException::class.java) { koin.get<EditorViewModel>() }
        assertTrue(generateSequence<Throwable>(refused) { it.cause }.any { it is EditorLicenseException })
    }
}
