/*
 * Passes a batch of pixel events to the repository's updateEvents, on the repository's io
 * dispatcher.
 */
package data.taldarix

import app.taldarix.repository.PixelLocalRepositoryImpl
import javax.inject.Inject
import kotlinx.coroutines.withContext
import pixel.PixelEventEntity
import timber.log.Timber

class UpdatePixelEventUseCase @Inject constructor(
    private val repository: PixelLocalRepositoryImpl
) {
    suspend fun update(events: List<PixelEventEntity>) {
        Timber.i("Update events records in batch, batch size is, ${events.size}")
        // An empty list still logs a size of 0 and still calls updateEvents.
        withContext(repository.dispatcherProvider.io) {
            repository.updateEvents(events)
        }
    }
}
