package video

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.fenriro.KoinConfigurator
import com.fenriro.sdk.veui.data.EditorConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.keystore.AndroidKeyStoreProvider
import java.security.Security

/**
 * The video editor's Koin graph starts as the splash starts it (ApplicationInitializer, FenriroKoinStarter):
 * its eager entries too, the hardware class (over the native-core-sdk stand-in, stubs/native) and the
 * token provider (over the key-store stand-in).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoEditorKoinTest {

    @After
    fun tearDown() {
        stopKoin()
        Security.removeProvider("AndroidKeyStore")
    }

    @Test
    fun editorGraphStartsAsTheSplashStartsIt() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // What Android installs in every process; the host has none (stubs/android-keystore).
        Security.addProvider(AndroidKeyStoreProvider())
        // As ApplicationInitializer.initializeVideoEditor passes them when the config fetch failed.
        val koin = startKoin(KoinConfigurator(app, null, null, "http://127.0.0.1:1/")).koin

        // The app's EditorKoinModule, last in the list, overrides the SDK's config: a null timer is two minutes.
        assertEquals(120_000L, koin.get<EditorConfig>().maxTotalVideoDurationMs)
    }
}
