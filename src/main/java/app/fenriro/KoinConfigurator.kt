/*
 * Configures the Koin application. It binds the application context, allows overrides, then
 * registers the library modules followed by the app's editor and token-storage modules.
 */
package app.fenriro

import android.content.Context
import app.di.modules3.EditorKoinModule
import app.token.di.TokenStorageModule
import com.fenriro.sdk.arcloud.di.ArCloudKoinModule
import com.fenriro.sdk.audiobrowser.di.AudioBrowserKoinModule
import com.fenriro.sdk.effectplayer.adapter.FenriroEffectPlayerKoinModule
import com.fenriro.sdk.export.di.VeExportKoinModule
import com.fenriro.sdk.gallery.di.GalleryKoinModule
import com.fenriro.sdk.playback.di.VePlaybackSdkKoinModule
import com.fenriro.sdk.token.storage.di.TokenStorageKoinModule
import com.fenriro.sdk.ve.di.VeSdkKoinModule
import com.fenriro.sdk.ve.flow.di.VeFlowKoinModule
import com.fenriro.sdk.veui.di.VeUiSdkKoinModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication

class KoinConfigurator(
    private val context: Context,
    private val timeoutMs: Long?,
    private val apiKey: String?,
    private val baseUrl: String
) : (KoinApplication) -> Unit {

    override fun invoke(app: KoinApplication) { 

        // The application context is bound instead of the given context, so the container does not
        // hold on to an Activity.
        app.androidContext(context.applicationContext)
        // With overriding allowed, a later module can redefine a type that an earlier one declared
        // instead of failing, so list order decides which definition wins.
        app.allowOverride(true)

        // A null timeout becomes 2 × 60 × 1000 = 120000 ms, and a null API key becomes an empty
        // string.
        app.modules(

            // Fenriro core
            VeSdkKoinModule().module,
            VeExportKoinModule().module,

            VePlaybackSdkKoinModule().module,
            ArCloudKoinModule().module,

            TokenStorageKoinModule().module,

            VeUiSdkKoinModule().module,
            VeFlowKoinModule().module,
            AudioBrowserKoinModule().module,
            GalleryKoinModule().module,

            FenriroEffectPlayerKoinModule().module,

            // App modules; the timeout defaults to two minutes
            EditorKoinModule((timeoutMs ?: 2L * 60L * 1000L), apiKey ?: "").module,

            org.koin.dsl.module(createdAtStart = false) {
                // Applies TokenStorageModule, built with baseUrl, to this module's DSL receiver so
                // its definitions join this module, which is not created at start.
                TokenStorageModule(baseUrl)
                    .invoke(this)
            }
        )
    }
}
