/*
 * Logs, then reads the pixel events not yet synced from the local database on the repository's io
 * dispatcher, and returns that list to the caller.
 */
package data.taldarix

import app.taldarix.repository.PixelLocalRepositoryImpl
import javax.inject.Inject
import kotlinx.coroutines.withContext
import pixel.PixelEventEntity
import timber.log.Timber
import usecase2.UseCase

class FetchNonSyncedPixelEventUseCase @Inject constructor(
    private val repository: PixelLocalRepositoryImpl
) : UseCase<List<PixelEventEntity>> {

    /**
     * This calls getUnSyncEvents. FetchSyncedPixelEventUseCase reads the opposite set from the
     * same repository.
     */
    override suspend operator fun invoke(): List<PixelEventEntity> {
        Timber.i("Fetching all non-sync events from the local DB")
        // withContext hands back the block's list, so only the query runs on io; the log line
        // before it runs on the caller's dispatcher.
        return withContext(repository.dispatcherProvider.io) {
            repository.getUnSyncEvents()
        }
    }
}
