/*
 * Saves one pixel event locally: save logs through Timber, then suspends while the repository
 * stores the event on the repository's own io dispatcher.
 */
package data.taldarix

import app.taldarix.repository.PixelLocalRepositoryImpl
import javax.inject.Inject
import kotlinx.coroutines.withContext
import pixel.PixelEventEntity
import timber.log.Timber

class PixelEventSaveUseCase @Inject constructor(
    private val repository: PixelLocalRepositoryImpl
) {
    suspend fun save(event: PixelEventEntity) {
        Timber.i("Save event into the local DB")
        // withContext returns only after the block finishes, so save completes once saveEvent
        // returns, or it rethrows the failure.
        withContext(repository.dispatcherProvider.io) {
            repository.saveEvent(event)
        }
    }
}
