package profile

import android.os.Looper
import app.community.coroutines.CommunityNetworkRepositoryImpl
import app.community.network.CommunityApi
import app.community.network.CommunityNetworkDataSourceImpl
import app.content.di.CommunityFactory
import app.content.di.CommunityMapping
import app.content.di.ContentFetchCoordinator
import app.content.di.ContentPolicyFactory
import app.content.di.ContentSearchFactory
import app.content.di.ContentTypeFactory
import app.content.di.PaginatedContentMapper
import app.post.mapper.AssetMapper
import app.post.mapper.CommentMapper
import app.post.mapper.EmbedMapper
import app.post.mapper.PostMapper
import app.post.network.PostFrontEndApi
import app.post.network.PostPersonalizationApi
import app.post.network.PostPersonalizationNetworkDataSourceImpl
import app.post.repository.PostPersonalizationNetworkRepository
import app.report.mapper.MapperHolder
import app.report.mapper.PostCommentMapperHolder
import app.report.mapper.PostReportMapper
import app.report.mapper.PostStatusMapper
import app.reports.mapper.ReportResponseMapper
import app.session.UserConnectionApi
import app.session.UserPersonalizationDataSourceImpl
import app.user.connection.UserConnectionMapper
import app.user.repository.UserPersonalizationRepositoryImpl
import welbevo.UserRemoteProvider
import category.mapper.CategoryMapper
import community.mapping.AvailabilityMapper
import community.mapping.ChannelMapper
import community.mapping.ChannelTypeMapper
import community.mapping.CommunityMapper
import community.mapping.JoiningTypeMapper
import report.mapping.ReportReasonListMapper
import report.mapping.ReportReasonMapper
import app.auth.TokenRepositoryImpl
import app.auth.local.TokenDataSourceImpl
import app.auth.local.UserDataSourceImpl
import app.auth.network.AuthApi
import app.auth.network.AuthNetworkDataSourceImpl
import app.config.LocalConfigRepository
import app.config.domain.ConfigRepository
import auth2.AuthTokenStore
import app.config.repository.RemoteConfigRepository
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.data.impl.AppInfoProvider
import app.datadog.DatadogAttributeSink
import app.datastore2.DataStoreProvider
import app.navigation.DefaultNavigationRouter
import app.network.TokenInterceptor
import app.reports.mapper.ShareLinkMapper
import app.remoteconfig.RemoteConfigApi
import app.remoteconfig.RemoteConfigDataSourceImpl
import app.session.ToolTipSessionDataSourceImpl
import app.session.UserApi
import app.session.UserNetworkDataSourceImpl
import app.user.data.UserListMapper2
import app.user.data.UserMapper
import app.user.repository.UserDataMapper
import app.user.repository.UserRepositoryImpl
import app.user.repository.UserResponseMapper
import app.user.repository.UserSearchMapper
import auth.TokenHolder
import auth.main.SessionTokenProvider
import backend.CotoBackend
import category.mapper.CategoryListMapper
import category.mapper.SubCategoryMapper
import com.datadog.android.log.Logger
import config.ConfigStoreImpl
import data.remote.SearchApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import mapping.ConfigMapper
import mapping.ConfigValidator
import okhttp3.OkHttpClient
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import welbevo.UserListResponseMapper

/**
 * The objects the profile jobs are built from, joined as the app's singleton graph joins them,
 * against the backend replacement, for a signed-in user ("eve", email login) in the given verification state.
 */
class ProfileGraph(verificationStatus: String = "SUCCESS") {
    val backend = CotoBackend().start()
    val user = backend.addSignedInUser("eve", verificationStatus)
    val context = RuntimeEnvironment.getApplication()

    /** Main work runs where it is started, so a test sees each step without a looper. */
    val dispatchers = object : CoroutineDispatcherProvider2 {
        override val main = Dispatchers.Unconfined
        override val io = Dispatchers.IO
        override val default = Dispatchers.Default
    }
    val navigator = DefaultNavigationRouter()
    val dataStore = DataStoreProvider(context)
    val settings = UserDataSourceImpl(dataStore)
    private val tokens = TokenHolder().apply { setToken(user.second) }

    private val retrofit = Retrofit.Builder().baseUrl(backend.url)
        .client(OkHttpClient.Builder().addInterceptor(TokenInterceptor(tokens)).build())
        .addConverterFactory(GsonConverterFactory.create()).build()

    fun <T> api(type: Class<T>): T = retrofit.create(type)

    val userApi: UserApi = api(UserApi::class.java)
    val userMapper = UserMapper(CategoryListMapper(SubCategoryMapper()))
    val userNetwork = UserNetworkDataSourceImpl(userApi, api(SearchApi::class.java))
    val userRepository = UserRepositoryImpl(
        userNetwork, userMapper, UserListResponseMapper(UserListMapper2(userMapper)), ShareLinkMapper(),
        ToolTipSessionDataSourceImpl(userApi), UserSearchMapper(UserResponseMapper(UserDataMapper(userMapper))), settings,
    )
    val configRepository: ConfigRepository = LocalConfigRepository(
        dispatchers, ConfigStoreImpl(), ConfigValidator(),
        RemoteConfigRepository(
            RemoteConfigDataSourceImpl(api(RemoteConfigApi::class.java), TokenHolder(), AppInfoProvider(context),
                DatadogAttributeSink(Logger.Builder().build())),
            dispatchers,
        ),
        ConfigMapper(),
    )
    val authNetwork = AuthNetworkDataSourceImpl(api(AuthApi::class.java), AppInfoProvider(context))
    val authTokenStore: AuthTokenStore = TokenRepositoryImpl(
        TokenDataSourceImpl(dataStore), tokens, authNetwork, dispatchers, SessionTokenProvider(), settings,
    )

    val connectionRepository = UserPersonalizationRepositoryImpl(
        UserPersonalizationDataSourceImpl(api(UserConnectionApi::class.java)), dispatchers,
        UserRemoteProvider(UserListMapper2(userMapper)), UserConnectionMapper(),
    )
    private val communityMapper = CommunityMapper(AvailabilityMapper(), CategoryMapper(SubCategoryMapper()), JoiningTypeMapper(), userMapper,
        ChannelMapper(ChannelTypeMapper()), SubCategoryMapper())
    val communityRepository = CommunityNetworkRepositoryImpl(
        CommunityNetworkDataSourceImpl(api(CommunityApi::class.java), context), dispatchers,
        ContentFetchCoordinator(AvailabilityMapper(), JoiningTypeMapper()),
        PaginatedContentMapper(CategoryListMapper(SubCategoryMapper()), CommunityMapping(communityMapper), UserListMapper2(userMapper)),
        communityMapper, ShareLinkMapper(), ContentPolicyFactory(), ContentTypeFactory(), ContentSearchFactory(), CommunityFactory(),
    )
    val postRepository = CommentMapper(EmbedMapper(), userMapper).let { commentMapper ->
        PostPersonalizationNetworkRepository(
            PostPersonalizationNetworkDataSourceImpl(api(PostPersonalizationApi::class.java), api(PostFrontEndApi::class.java)),
            dispatchers, MapperHolder(), PostStatusMapper(), ReportReasonListMapper(ReportReasonMapper()), PostCommentMapperHolder(commentMapper),
            ShareLinkMapper(), PostReportMapper(userMapper, ReportReasonMapper()), ReportResponseMapper(userMapper, ReportReasonMapper()),
            commentMapper, PostMapper(AssetMapper(), EmbedMapper(), communityMapper, commentMapper, userMapper),
        )
    }

    init {
        runBlocking {
            settings.setLanguage(user.first) // the user store's USER_ID
            settings.setRegion("email") // its LOGIN_MODE
            authTokenStore.saveAccessToken(user.second)
        }
    }

    fun stop() = backend.stop()

    /** Waits (at most 5 s) until the value is there, running what the main looper holds. */
    fun <T : Any> await(value: () -> T?): T {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }
}
