package account

import android.content.Context
import app.auth.AuthNetworkRepositoryImpl
import app.auth.TokenRepositoryImpl
import app.auth.local.TokenDataSourceImpl
import app.auth.local.UserDataSourceImpl
import app.auth.network.AuthApi
import app.auth.network.AuthNetworkDataSourceImpl
import app.config.repository.RemoteConfigRepository
import app.core.dispatcher.CoroutineDispatcherProviderImpl
import app.data.impl.AppInfoProvider
import app.datastore2.DataStoreProvider
import app.navigation.DefaultNavigationRouter
import app.navigation.NavigationDestination
import app.remoteconfig.RemoteConfigApi
import app.remoteconfig.RemoteConfigDataSourceImpl
import app.reports.mapper.ShareLinkMapper
import app.session.ToolTipSessionDataSourceImpl
import app.session.UserApi
import app.session.UserNetworkDataSourceImpl
import app.tracking.AnalyticsTracker
import app.user.data.UserListMapper2
import app.user.data.UserMapper
import app.user.injection.SearchUseCase
import app.user.repository.UserDataMapper
import app.user.repository.UserRepositoryImpl
import app.user.repository.UserResponseMapper
import app.user.repository.UserSearchMapper
import auth.TokenHolder
import auth2.AuthTokenStore
import auth.main.AuthCredentialStore
import auth.main.AuthStateReducer
import auth.main.LoginMapper
import auth.main.LoginUseCase
import auth.main.LogoutUseCase
import auth.main.RefreshTokenUseCase
import auth.main.SessionTokenProvider
import backend.CotoBackend
import category.mapper.CategoryListMapper
import category.mapper.SubCategoryMapper
import data.remote.PreferenceWriter
import data.remote.SearchApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import welbevo.UserListResponseMapper

/**
 * The account side of the app's graph, joined as app/di3 joins it, against the backend replacement
 * started in-process. Analytics go nowhere.
 */
class AccountGraph(context: Context) {
    val backend = CotoBackend().start()
    val dispatchers = CoroutineDispatcherProviderImpl()
    val navigator = DefaultNavigationRouter()
    val tokenStore = TokenHolder()
    val stores = DataStoreProvider(context)
    val settings = UserDataSourceImpl(stores)
    val tracker: AnalyticsTracker = NoTracking
    private val localConfig = AppInfoProvider(context)
    val retrofit = Retrofit.Builder().baseUrl(backend.url)
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            val token = tokenStore.getToken()
            chain.proceed(if (token == null) chain.request() else chain.request().newBuilder().header("Authorization", "Bearer $token").build())
        }.build())
        .addConverterFactory(GsonConverterFactory.create()).build()
    private val preferences = object : PreferenceWriter {
        override fun setPreference(key: String?, value: String?) {}
    }
    val config = RemoteConfigRepository(
        RemoteConfigDataSourceImpl(retrofit.create(RemoteConfigApi::class.java), tokenStore, localConfig, preferences), dispatchers
    )
    val userMapper = UserMapper(CategoryListMapper(SubCategoryMapper()))
    val userRepository = UserRepositoryImpl(
        UserNetworkDataSourceImpl(retrofit.create(UserApi::class.java), retrofit.create(SearchApi::class.java)),
        userMapper,
        UserListResponseMapper(UserListMapper2(userMapper)),
        ShareLinkMapper(),
        ToolTipSessionDataSourceImpl(retrofit.create(UserApi::class.java)),
        UserSearchMapper(UserResponseMapper(UserDataMapper(userMapper))),
        settings,
    )
    private val authDataSource = AuthNetworkDataSourceImpl(retrofit.create(AuthApi::class.java), localConfig)
    val authTokens: AuthTokenStore = TokenRepositoryImpl(
        TokenDataSourceImpl(stores), tokenStore, authDataSource, dispatchers, SessionTokenProvider(), settings
    )
    val authRepository = AuthNetworkRepositoryImpl(
        authDataSource, AuthStateReducer(), LoginMapper(), dispatchers, LogoutUseCase(), RefreshTokenUseCase(),
        LoginUseCase(), AuthCredentialStore(), authTokens, settings, SearchUseCase(userRepository),
    )

    /** Runs the main looper until [done] holds (the view models launch on Main, the calls on IO). */
    fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Runs [block] off the main thread while the main looper turns, since the sign-in stores the
     * tokens on the Main dispatcher.
     */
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

/** Analytics that go nowhere, for the tests that join parts of the graph by hand. */
object NoTracking : AnalyticsTracker {
    override fun isEnabled() = false
    override fun setAlias(alias: String) {}
    override fun track(eventName: String, properties: Map<String, Any>?, eventId: String, isLoggedIn: Boolean) {}
    override fun start() {}
    override fun stop() {}
    override fun flush() {}
}
