package video

import android.os.Looper
import backend.CotoBackend
import com.fenriro.sdk.veui.ui.drafts.DraftsViewModel
import com.fenriro.sdk.veui.ui.editor.EditorViewModel
import com.zalroria.coto.view.MainActivity
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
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
    fun editorAndDraftsViewModelsResolveFromTheGraphTheSplashStarts() {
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

        // Each asks for its popup by name ("editorBackDialog", "draftOptionsDialog").
        assertNotNull(koin.get<EditorViewModel>().backDialogProvider)
        assertNotNull(koin.get<DraftsViewModel>().draftOptionsDialogProvider)
    }
}
