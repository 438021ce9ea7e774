package analytics.pixel

import account.NoTracking
import analytics.pixel.presentation.PixelAnalyticsViewModelImpl
import android.app.Application
import app.auth.local.UserDataSourceImpl
import app.core.dispatcher.CoroutineDispatcherProviderImpl
import app.data.impl.AppInfoProvider
import app.datastore2.DataStoreProvider
import app.event.PostReactionEvent
import app.pixel.network.PixelAnalyticsApi
import app.pixel.network.PixelAnalyticsNetworkDataSourceImpl
import app.pixel.repository.PixelAnalyticsNetworkRepositoryImpl
import app.taldarix.repository.PixelLocalRepositoryImpl
import app.taldarix.store.PixelEventStore
import app.user.injection.UserTokenProvider
import auth.holders.ConfigWrapper
import auth.holders.ConfigWrapperAlt
import backend.CotoBackend
import com.zalroria.coto.analytics.pixel.models.PixelBasicParamsRequest
import data.taldarix.DeleteSyncedTaldaRixUseCase
import data.taldarix.FetchNonSyncedTaldaRixUseCase
import data.taldarix.FetchSyncedTaldaRixUseCase
import data.taldarix.PixelEventSaveUseCase
import data.taldarix.UpdateTaldaRixUseCase
import flow.SharedEmitter
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The pixel tracker: a bulk event waits in Room until the sync timer (started by a Like on the pixel bus) sends it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PixelTrackerTest {
    private val backend = CotoBackend().start()

    @After
    fun stop() = backend.stop()

    private fun <T : Any> await(value: () -> T?): T {
        val end = System.currentTimeMillis() + 10000
        while (true) {
            value()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(50)
        }
    }

    @Test
    fun bulkEventIsSentOnTheTimerAndMarkedSynced() {
        val context = RuntimeEnvironment.getApplication()
        val store = PixelEventStore(context)
        val local = PixelLocalRepositoryImpl(store, CoroutineDispatcherProviderImpl())
        val api = Retrofit.Builder().baseUrl(backend.url).addConverterFactory(GsonConverterFactory.create()).build()
            .create(PixelAnalyticsApi::class.java)
        val network = PixelAnalyticsNetworkRepositoryImpl(PixelAnalyticsNetworkDataSourceImpl(api), CoroutineDispatcherProviderImpl(), NoTracking)
        val bus = SharedEmitter<PostReactionEvent>()
        val tracker = PixelAnalyticsViewModelImpl(
            ConfigWrapper(network), ConfigWrapperAlt(network), CoroutineDispatcherProviderImpl(),
            PixelBasicParamsRequest(mapOf("platform" to "android")), UserTokenProvider(UserDataSourceImpl(DataStoreProvider(context))),
            PixelEventSaveUseCase(local), FetchNonSyncedTaldaRixUseCase(local), UpdateTaldaRixUseCase(local),
            FetchSyncedTaldaRixUseCase(local), DeleteSyncedTaldaRixUseCase(local), bus, AppInfoProvider(context),
        )

        tracker.track("post_like", mapOf("post_id" to "p1"), "e1", true)
        await { runBlocking { FetchNonSyncedTaldaRixUseCase(local)() }.singleOrNull() }
        assertEquals(0, backend.pixel.events.size)

        runBlocking { bus.emit(PostReactionEvent.Like) }
        val sent = await { backend.pixel.events.singleOrNull() }
        assertEquals("post_like" to "android", sent["event_name"].asString to sent["platform"].asString)
        await { runBlocking { FetchSyncedTaldaRixUseCase(local)() }.singleOrNull() }
        tracker.stopPoolExecutor()
        store.database.close()
    }
}
