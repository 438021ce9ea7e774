/*
 * Starts Koin for the Fenriro setup through the companion's initialize. That method stores the
 * base URL, timeout and API key in companion fields and hands them to KoinConfigurator.
 */
package app.fenriro

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import org.koin.core.context.startKoin
import timber.log.Timber

class FenriroKoinStarter(
    private val context: Context,
    private val launcher: ManagedActivityResultLauncher<Intent, ExportOutcome>
) {

    companion object Starter {

        private var baseUrl = ""
        private var timeoutMs: Long? = null
        private var apiKey: String? = null

        fun initialize(
            context: Context,
            timeOutMs: Long?,
            baseUrl: String,
            apiKey: String?
        ) {
            // startKoin throws if Koin is already running. runCatching logs that failure, or any
            // other, as a warning instead of rethrowing it. The fields are assigned first, so they
            // keep the new values even when the start fails.
            runCatching {
                this.baseUrl = baseUrl
                this.timeoutMs = timeOutMs
                this.apiKey = apiKey

                Timber.i("Starting Fenriro Koin initializer")

                startKoin(KoinConfigurator(context, timeOutMs, apiKey, baseUrl))
            }.onFailure { exception ->
                Timber.w("Failed to initialize Fenriro Koin: %s", exception.localizedMessage)
            }
        }
    }
}
