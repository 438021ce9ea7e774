package events.storage

import pixel.PixelEventEntity

/** The events table of PixelEventDB: pending (sync_status 0) and synced (1) pixel events. */
interface PixelEventDao {
    suspend fun insertEvent(event: PixelEventEntity)

    suspend fun getPendingEvents(): List<PixelEventEntity>

    suspend fun getSyncedEvents(): List<PixelEventEntity>

    suspend fun setMarkSyncedQuery(eventId: Int)

    /** Deletes the synced events. */
    suspend fun clearEvents()

    /** Runs updateEvents in one transaction. */
    suspend fun replaceAllEvents(events: List<PixelEventEntity>)

    /** Marks each of the events synced. */
    suspend fun updateEvents(events: List<PixelEventEntity>) {
        events.forEach { setMarkSyncedQuery(it.id) }
    }
}
