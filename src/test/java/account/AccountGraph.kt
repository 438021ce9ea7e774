package account

import android.content.Context
import app.auth.local.UserDataSourceImpl
import app.config.repository.RemoteConfigRepository
import app.core.dispatcher.CoroutineDispatcherProviderImpl
import app.data.impl.AppInfoProvider
import app.datastore2.DataStoreProvider
import app.navigation.DefaultNavigationRouter
import app.navigation.NavigationDestination
import app.remoteconfig.RemoteConfigApi
import app.remoteconfig.RemoteConfigDataSourceImpl
import app.tracking.AnalyticsTracker
import auth.TokenHolder
import backend.CotoBackend
import data.remote.PreferenceWriter
import feed.PostGraph
import feed.signedInRetrofit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/**
 * The signed-in side of the app's graph for the tests that join parts by hand, as app/di3 joins it,
 * against the backend replacement started in-process: token store, user store, configuration and the
 * network layers (PostGraph). Analytics go nowhere.
 */
class AccountGraph(context: Context) {
    val backend = CotoBackend().start()
    val dispatchers = CoroutineDispatcherProviderImpl()
    val navigator = DefaultNavigationRouter()
    val tokenStore = TokenHolder()
    val settings = UserDataSourceImpl(DataStoreProvider(context))
    val tracker: AnalyticsTracker = NoTracking
    private val localConfig = AppInfoProvider(context)
    val retrofit = signedInRetrofit(backend.url, tokenStore)
    private val preferences = object : PreferenceWriter {
        override fun setPreference(key: String?, value: String?) {}
    }
    val config = RemoteConfigRepository(
        RemoteConfigDataSourceImpl(retrofit.create(RemoteConfigApi::class.java), tokenStore, localConfig, preferences), dispatchers
    )
    /** The post, community and user network layers on this graph's Retrofit and user store. */
    val layers = PostGraph(retrofit, context, settings)
    val userRepository = layers.users

    fun idleUntil(done: () -> Boolean) = idleMainUntil(done)

    /** Runs [block] off the main thread while the main looper turns, since what it starts goes on on the Main dispatcher. */
    fun <T> run(block: suspend () -> T): T {
        val result = CoroutineScope(Dispatchers.IO).async { block() }
        idleUntil { result.isCompleted }
        return runBlocking { result.await() }
    }

    /** The destination the last navigation asked for, after the view model's work has settled. */
    fun navigatedTo(): NavigationDestination? {
        idleUntil { navigator.destinations.value != null }
        return navigator.destinations.value
    }

    fun stop() = backend.stop()
}

/**
 * Runs the main looper until [done] holds, at most 10 s (the view models launch on Main, the calls on IO); whether it did.
 * For the tests that join parts of the graph by hand (AppStart has its own, on the app's clock).
 */
fun idleMainUntil(done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    shadowOf(Looper.getMainLooper()).idle()
    return done()
}

/** Analytics that go nowhere, for the tests that join parts of the graph by hand. */
object NoTracking : AnalyticsTracker {
    override fun isEnabled() = false
    override fun setAlias(alias: String) {}
    override fun track(eventName: String, properties: Map<String, Any>?, eventId: String, isLoggedIn: Boolean) {}
    override fun start() {}
    override fun stop() {}
    override fun flush() {}
}
