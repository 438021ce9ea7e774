/*
 * Logs, then runs the repository's deleteSyncedEvents on the repository's own io dispatcher, so
 * the caller resumes only once that call returns.
 */
package data.taldarix

import app.taldarix.repository.PixelLocalRepositoryImpl
import javax.inject.Inject
import kotlinx.coroutines.withContext
import timber.log.Timber
import usecase2.UseCase

class DeleteSyncedPixelEventUseCase @Inject constructor(
    private val repository: PixelLocalRepositoryImpl
) : UseCase<Unit> {

    override suspend operator fun invoke() {
        Timber.i("Delete all the synced events")
        withContext(repository.dispatcherProvider.io) {
            repository.deleteSyncedEvents()
        }
    }
}
