/*
 * Gives pixel events local storage by wrapping the DAO of a PixelEventStore. Each method makes one
 * DAO call inside withContext on the provider's io dispatcher, so callers can use these suspend
 * functions from any coroutine without doing database work on their own thread. The store and
 * dispatcher provider come in through constructor injection, and no state is kept between calls.
 */
package app.taldarix.repository

import app.core.dispatcher.CoroutineDispatcherProvider2
import app.taldarix.store.PixelEventStore
import javax.inject.Inject
import kotlinx.coroutines.withContext
import pixel.PixelEventEntity

class PixelLocalRepositoryImpl @Inject constructor(
    private val store: PixelEventStore,
    val dispatcherProvider: CoroutineDispatcherProvider2,
) : PixelLocalRepository{
    override suspend fun saveEvent(event: PixelEventEntity) {
        withContext(dispatcherProvider.io) {
            store.dao.insertEvent(event)
        }
    }

    override suspend fun deleteSyncedEvents() {
        withContext(dispatcherProvider.io) {
            store.dao.clearEvents()
        }
    }

    override suspend fun getUnSyncEvents(): List<PixelEventEntity> {
        // withContext returns the block's value, so the list the DAO builds is handed back to the
        // caller after the switch back to the original dispatcher.
        return withContext(dispatcherProvider.io) {
            store.dao.getPendingEvents()
        }
    }

    override suspend fun getSyncEvents(): List<PixelEventEntity> {
        return withContext(dispatcherProvider.io) {
            store.dao.getSyncedEvents()
        }
    }

    override suspend fun updateEvents(events: List<PixelEventEntity>) {
        withContext(dispatcherProvider.io) {
            // The whole list goes to replaceAllEvents in a single call, so how rows are matched
            // and replaced is decided by the DAO.
            store.dao.replaceAllEvents(events)
        }
    }

}
