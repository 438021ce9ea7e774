/*
 * Sends one map of pixel analytics events through the network repository on its IO dispatcher and
 * logs whether the call succeeded. The view model supplies the config wrapper, whose repository
 * must be the network implementation. The result is only logged: invokeSuspend returns Unit, so
 * callers cannot react to a failure.
 */
package analytics.pixel.presentation

import app.core.result.Result2 as Result
import app.pixel.repository.recordEvent
import app.pixel.repository.PixelAnalyticsNetworkRepositoryImpl
import kotlinx.coroutines.withContext
import timber.log.Timber

class PixelSyncContinuation(
    private val viewModel: PixelAnalyticsViewModelImpl,
    private val events: Map<String, Any>,
) {
    suspend fun invokeSuspend() {
        val useCase = viewModel.configWrapper
        Timber.i("Sync pixel event use cases")
        // The cast throws a ClassCastException if the wrapper holds any other repository type,
        // because the IO dispatcher is read from this concrete class.
        val repository = useCase.pixelRepository as PixelAnalyticsNetworkRepositoryImpl
        val result = withContext(repository.dispatcherProvider.io) {
            repository.recordEvent(events)
        }
        // A Failure is logged as a warning with its error and does not throw.
        when (result) {
            is Result.Success -> {
                Timber.i("Pixel event synced successfully")
            }

            is Result.Failure -> {
                Timber.w("Pixel event sync failed, ${result.error}")
            }
        }
    }
}
