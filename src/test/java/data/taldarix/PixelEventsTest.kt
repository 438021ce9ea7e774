/*
 * Runs the pixel event pipeline end to end in a Robolectric app. Two events are saved through a
 * repository over PixelEventStore and read back as unsynced. Their data maps are posted in one
 * bulk request over Retrofit to a locally started backend. The same events are then marked synced
 * and deleted. Every use case shares the one repository, so the steps must run in this order: each
 * check depends on the state the previous call left behind.
 */
package data.taldarix

import android.app.Application
import app.core.dispatcher.CoroutineDispatcherProviderImpl
import app.core.result.Result2
import app.pixel.network.PixelAnalyticsApi
import app.pixel.network.PixelAnalyticsNetworkDataSourceImpl
import app.taldarix.repository.PixelLocalRepositoryImpl
import app.taldarix.store.PixelEventStore
import backend.CotoBackend
import com.zalroria.coto.apis.pixel.data.network.models.PixelBulkSyncBody
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import pixel.PixelEventEntity
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Pixel events kept in the app's Room database, sent in bulk to the backend replacement, then marked synced and deleted. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PixelEventsTest {
    private val backend = CotoBackend().start()

    @After
    fun stop() = backend.stop()

    @Test
    fun eventsAreStoredSyncedAndCleared() = runBlocking {
        val store = PixelEventStore(RuntimeEnvironment.getApplication())
        val repository = PixelLocalRepositoryImpl(store, CoroutineDispatcherProviderImpl())
        // The base URL is the local backend's, so the API's calls reach it and are recorded in
        // backend.pixel.
        val api = Retrofit.Builder().baseUrl(backend.url).addConverterFactory(GsonConverterFactory.create()).build()
            .create(PixelAnalyticsApi::class.java)

        PixelEventSaveUseCase(repository).save(PixelEventEntity(eventId = "e1", eventName = "post_like", data = mapOf("post_id" to "p1")))
        PixelEventSaveUseCase(repository).save(PixelEventEntity(eventId = "e2", eventName = "post_share", data = mapOf("post_id" to "p2")))
        val pending = FetchNonSyncedPixelEventUseCase(repository)()
        assertEquals(listOf("post_like" to mapOf("post_id" to "p1"), "post_share" to mapOf("post_id" to "p2")),
            pending.map { it.eventName to it.data })

        // The bulk body carries only each event's data map, not its name or id, which is why the
        // backend's recorded events are read back by their "post_id" key.
        val sent = PixelAnalyticsNetworkDataSourceImpl(api).recordBulkEvents(PixelBulkSyncBody(pending.map { it.data }))
        assertTrue(sent is Result2.Success)
        assertEquals(listOf("p1", "p2"), backend.pixel.events.map { it["post_id"].asString })

        // Passing the pending list marks exactly those events synced: none stay unsynced, and both
        // show up as synced.
        UpdatePixelEventUseCase(repository).update(pending)
        assertEquals(emptyList<PixelEventEntity>(), FetchNonSyncedPixelEventUseCase(repository)())
        assertEquals(2, FetchSyncedPixelEventUseCase(repository)().size)
        // Deleting removes the synced events, so the synced count drops from 2 to 0.
        DeleteSyncedPixelEventUseCase(repository)()
        assertEquals(0, FetchSyncedPixelEventUseCase(repository)().size)
        store.database.close()
    }
}
