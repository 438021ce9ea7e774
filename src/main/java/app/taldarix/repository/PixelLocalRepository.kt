package app.taldarix.repository

import pixel.PixelEventEntity

/** Pixel events kept on the device until they are synced to the backend. */
interface PixelLocalRepository {
    suspend fun saveEvent(event: PixelEventEntity)
    suspend fun deleteSyncedEvents()
    suspend fun getUnSyncEvents(): List<PixelEventEntity>
    suspend fun getSyncEvents(): List<PixelEventEntity>
    suspend fun updateEvents(events: List<PixelEventEntity>)
}
