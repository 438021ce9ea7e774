/*
 * Builds the application's object graph and hands it to the Application, to the child component
 * builders and to WorkManager. Shared objects sit behind DoubleCheck providers whose lambdas run
 * only on the first get(), so constructing the component builds nothing heavy. Plain functions
 * rebuild their whole subtree on every call but still reach the shared singletons. Network traffic
 * runs from one OkHttpClient through one Retrofit per backend host. Those hosts yield the API
 * proxies that feed the data sources, repositories, use cases and, at the end, the feed widgets
 * and the navigation controller. Fields initialize top to bottom, so a lambda may name a later
 * field, but a direct assignment may name only earlier ones.
 */
package app.di3

import android.content.Context
import app.auth.local.TokenDataSourceImpl
import app.config.LocalConfigRepository
import app.config.repository.RemoteConfigRepository
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.core.dispatcher.CoroutineDispatcherProviderImpl
import app.cylalor.FacialRecognitionEnabledChecker
import app.data.impl.AppInfoProvider
import app.data.impl.DefaultSettingsFactory
import app.data.impl.SessionLocalRepository
import app.datastore2.DataStoreProvider
import app.di.modules4.SingletonHiltModule
import app.forceupdate.GetAppUpdateConfigUseCase
import app.forceupdate.GetForceUpdateCheckUseCase
import app.navigation.DefaultNavigationRouter
import app.navigation.NavigationRouter
import app.navigation.UserNavigationController
import app.network.NoContentResponseInterceptor
import app.network.TokenInterceptor
import app.network.UserAgentInterceptor
import app.remoteconfig.RemoteConfigApi
import app.remoteconfig.RemoteConfigDataSourceImpl
import app.reports.mapper.ShareLinkMapper
import app.session.CheckReVerificationDataSourceImpl
import app.session.ToolTipSessionDataSourceImpl
import app.session.UserApi
import app.session.UserNetworkDataSourceImpl
import app.user.data.UserListMapper2
import app.user.data.UserMapper
import app.user.injection.CommunityUserProvider
import app.user.injection.ConnectionsSessionCountProvider
import app.user.injection.SearchUseCase
import app.user.injection.UserStoreFactory
import app.user.repository.CheckReVerificationRepositoryImpl
import app.user.repository.UserDataMapper
import app.user.repository.UserRepositoryImpl
import app.user.repository.UserResponseMapper
import app.user.repository.UserSearchMapper
import app.veldevio.UserVideoMapper
import auth.TokenHolder
import auth.TokenStore
import category.mapper.CategoryListMapper
import category.mapper.SubCategoryMapper
import com.zalroria.coto.ZalroRiaApplication
import com.zalroria.coto.analytics.pixel.models.DeviceInfoImpl
import config.ConfigStoreImpl
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.DoubleCheck
import data.remote.BaseUrlProvider
import data.remote.LocalConfigProvider
import deeplink.DeeplinkHandler
import deeplink.DeeplinkHandlerImpl
import deeplink.DeeplinkParser
import deeplink2.CreateCommunityDeeplinkProcessor
import deeplink2.CreatePostDeeplinkProcessor
import deeplink2.HomeDeeplinkProcessor
import deeplink2.InAppNotificationDeeplinkProcessor
import deeplink2.UserProfileDeeplinkProcessor
import data.remote.SearchApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import mapping.ConfigMapper
import mapping.ConfigValidator
import okhttp3.OkHttpClient
import permissions.PermissionsHelper
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import welbevo.ProfileFactory
import welbevo.UserListResponseMapper
import javax.inject.Provider

/**
 * The singleton component: Hilt's DaggerSingletonC written out for AppComponent. Each provider
 * field below is a DoubleCheck, so what it makes is made once and shared by the whole graph; the
 * other members build a new object on every call, as unscoped bindings do. The Retrofit clients are
 * built against the hosts of BaseUrlProvider, with the tree's interceptors. A part adds the
 * bindings that its own jobs need in a block of its own.
 */
class AppComponent2(
    @JvmField val applicationContextModule: ApplicationContextModule,
    @JvmField val singletonHiltModule: SingletonHiltModule,
) : AppComponent() {

    /**
     * A plain self reference that adds no scoping; the child builders below receive `this`
     * directly.
     */
    val appComponent2: AppComponent2 = this

    /**
     * Not cached: each call asks ApplicationContextModule_ProvideContextFactory again, which
     * returns the Context the module was built with, so every consumer gets that same application
     * Context.
     */
    fun context(): Context = ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)

    // --- Core ---------------------------------------------------------------------------------

    val dispatcherProvider: Provider<CoroutineDispatcherProvider2> =
        DoubleCheck.provider(Provider { CoroutineDispatcherProviderImpl() })

    /** The application-wide scope: main thread, outliving every screen. */
    val mainScopeProvider: Provider<CoroutineScope> =
        DoubleCheck.provider(Provider { CoroutineScope(SupervisorJob() + Dispatchers.Main) })

    /**
     * One router for the process: the deeplink processors, the navigation controller, the post
     * interactor and the feed widgets all receive this instance.
     */
    val navigatorProvider: Provider<NavigationRouter> = DoubleCheck.provider(Provider { DefaultNavigationRouter() })

    /**
     * One TokenHolder instance, held by TokenInterceptor, the remote config data source and every
     * authTokenStore() built below.
     */
    val tokenStoreProvider: Provider<TokenStore> = DoubleCheck.provider(Provider { TokenHolder() })

    /**
     * One DataStoreProvider for the app; the settings, token, session, country and contacts-sync
     * sources each wrap this same instance.
     */
    val sessionProviderProvider: Provider<DataStoreProvider> = DoubleCheck.provider(Provider { DataStoreProvider(context()) })

    /**
     * AppInfoProvider bound as the LocalConfigProvider. It feeds the User-Agent interceptor, the
     * config and auth data sources, the force update check and the pixel tracker's app_version
     * parameter.
     */
    val localConfigProvider: Provider<LocalConfigProvider> = DoubleCheck.provider(Provider { AppInfoProvider(context()) })

    /**
     * DefaultSettingsFactory bound as the BaseUrlProvider. Every host below (front end,
     * personalization, search, notification, recognition, pixel, web socket) is read from its
     * getBaseUrl() result.
     */
    val baseUrlProvider: Provider<BaseUrlProvider> = DoubleCheck.provider(Provider { DefaultSettingsFactory() })

    val deviceInfoProvider: Provider<DeviceInfoImpl> = DoubleCheck.provider(Provider { DeviceInfoImpl() })

    val configStoreProvider: Provider<ConfigStoreImpl> = DoubleCheck.provider(Provider { ConfigStoreImpl() })

    // --- Network ------------------------------------------------------------------------------

    val networkClientProvider: Provider<OkHttpClient> = DoubleCheck.provider(Provider {
        // Requests pass the interceptors in the order they were added (user agent, then token,
        // then no-content), and responses return through them in reverse, so the no-content
        // interceptor sees each response first. Every Retrofit here and the notification socket
        // take this one client, and with it its connection pool.
        OkHttpClient.Builder()
            .addInterceptor(UserAgentInterceptor(localConfigProvider.get(), deviceInfoProvider.get()))
            .addInterceptor(TokenInterceptor(tokenStoreProvider.get()))
            .addInterceptor(NoContentResponseInterceptor())
            .build()
    })

    /**
     * Not scoped: each call builds a new Retrofit with Gson conversion on the shared client. Only
     * the DoubleCheck fields below, and the single pixel tracker, keep it to one instance per
     * host. Retrofit rejects a base URL whose path does not end in '/', so such a host fails here
     * with IllegalArgumentException on the first get().
     */
    private fun retrofit(baseUrl: String): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(networkClientProvider.get())
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    /**
     * The front-end host, behind the user, remote config, auth, community, referral, report,
     * connection and post front-end APIs that are created from it below.
     */
    val postFrontEndRetrofitProvider: Provider<Retrofit> =
        DoubleCheck.provider(Provider { retrofit(baseUrlProvider.get().getBaseUrl().frontEndBaseUrl) })
    /**
     * The personalization host, used directly by the contacts, post personalization and community
     * moderation APIs, and through the home alias below.
     */
    val postPersonalizationRetrofitProvider: Provider<Retrofit> =
        DoubleCheck.provider(Provider { retrofit(baseUrlProvider.get().getBaseUrl().personalizationBaseUrl) })
    /**
     * An alias, not a new DoubleCheck: home calls and personalization calls share one Retrofit on
     * the personalization host. It reads that field during construction, so it has to stay below
     * postPersonalizationRetrofitProvider; placed above it, this field would capture null and fail
     * on first use.
     */
    val homeRetrofitProvider: Provider<Retrofit> = postPersonalizationRetrofitProvider
    /**
     * The search host; searchApi() carries it into the user, community personalization and
     * contacts data sources.
     */
    val searchRetrofitProvider: Provider<Retrofit> =
        DoubleCheck.provider(Provider { retrofit(baseUrlProvider.get().getBaseUrl().searchBaseUrl) })
    /**
     * The notification host, from which notificationRepository() creates its in-app notification
     * API.
     */
    val notificationRetrofitProvider: Provider<Retrofit> =
        DoubleCheck.provider(Provider { retrofit(baseUrlProvider.get().getBaseUrl().notificationBaseUrl) })
    /**
     * The recognition host, from which facialRecognitionRepository() creates its API.
     */
    val facialRecognitionRetrofitProvider: Provider<Retrofit> =
        DoubleCheck.provider(Provider { retrofit(baseUrlProvider.get().getBaseUrl().recognitionBaseUrl) })

    /**
     * Each call runs create() on the shared front-end Retrofit and returns a fresh UserApi proxy
     * over the same client; userRepository() asks for two, one for the network source and one for
     * the tooltip source.
     */
    fun userApi(): UserApi = postFrontEndRetrofitProvider.get().create(UserApi::class.java)
    /**
     * The search API, passed next to other APIs into the user, community personalization and
     * contacts data sources.
     */
    fun searchApi(): SearchApi = searchRetrofitProvider.get().create(SearchApi::class.java)
    /**
     * The remote config API on the front-end host; configRepositoryProvider calls this once,
     * because that provider runs its lambda once.
     */
    fun remoteConfigApi(): RemoteConfigApi = postFrontEndRetrofitProvider.get().create(RemoteConfigApi::class.java)

    // --- Start: config, user, routing ---------------------------------------------------------

    /** The config repository bound as "local": the cached config, else the backend's. */
    internal val configRepositoryProvider: Provider<LocalConfigRepository> = DoubleCheck.provider(Provider {
        // The remote repository and its data source are built here, inside the single
        // LocalConfigRepository. That build calls preferenceWriter(), which gets loggerProvider,
        // so the first config access also constructs DatadogInitializer if nothing has done so
        // yet.
        LocalConfigRepository(
            dispatcherProvider.get(),
            configStoreProvider.get(),
            ConfigValidator(),
            RemoteConfigRepository(
                RemoteConfigDataSourceImpl(remoteConfigApi(), tokenStoreProvider.get(), localConfigProvider.get(), preferenceWriter()),
                dispatcherProvider.get(),
            ),
            ConfigMapper(),
        )
    })

    /**
     * Used by forceUpdateCheck() and applicationInitializer(), so both read the one cached
     * LocalConfigRepository.
     */
    internal fun configRepository(): LocalConfigRepository = configRepositoryProvider.get()

    /**
     * A new chain per call: UserMapper over CategoryListMapper over SubCategoryMapper. Nearly
     * every repository and mapper below calls it, so each gets its own copies.
     */
    fun userMapper(): UserMapper = UserMapper(CategoryListMapper(SubCategoryMapper()))

    /**
     * Unscoped: each call builds a new repository with a new network source, a tooltip source, its
     * own mappers and a new settings store. Callers such as userNavigationControllerProvider and
     * the search use cases therefore hold separate instances.
     */
    fun userRepository(): UserRepositoryImpl = UserRepositoryImpl(
        UserNetworkDataSourceImpl(userApi(), searchApi()),
        userMapper(),
        UserListResponseMapper(UserListMapper2(userMapper())),
        ShareLinkMapper(),
        ToolTipSessionDataSourceImpl(userApi()),
        UserSearchMapper(UserResponseMapper(UserDataMapper(userMapper()))),
        settingsRepository(),
    )

    /** The user store: the signed-in user's id, alias id and login mode. */
    fun settingsRepository(): data.remote.SettingsRepository = app.auth.local.UserDataSourceImpl(sessionProviderProvider.get())

    /**
     * New per call, over the shared DataStoreProvider; authTokenStore() passes it next to the
     * in-memory TokenHolder.
     */
    fun accountRepository(): TokenDataSourceImpl = TokenDataSourceImpl(sessionProviderProvider.get())

    /**
     * New per call. The update config is read through the shared config repository and combined
     * with the local app info.
     */
    fun forceUpdateCheck(): GetForceUpdateCheckUseCase = GetForceUpdateCheckUseCase(
        GetAppUpdateConfigUseCase(configRepository(), dispatcherProvider.get()),
        localConfigProvider.get(),
        dispatcherProvider.get(),
    )

    /**
     * Building the handler gets analyticsTrackerProvider, which builds the pixel tracker, its Room
     * store and its own Retrofit. The first access to the deeplink handler can therefore create
     * the whole analytics chain.
     */
    val deeplinkHandlerProvider: Provider<DeeplinkHandler> = DoubleCheck.provider(Provider {
        // Read once into locals so the processors hold the same router and scope; both are
        // singletons anyway, so this only saves repeated get() calls.
        val navigator = navigatorProvider.get()
        val scope = mainScopeProvider.get()
        // setOf keeps insertion order, so the processors sit in the order listed, from create
        // community to post-or-community. Each processor that parses gets its own DeeplinkParser.
        DeeplinkHandlerImpl(
            setOf(
                CreateCommunityDeeplinkProcessor(navigator, scope),
                CreatePostDeeplinkProcessor(navigator, scope),
                HomeDeeplinkProcessor(DeeplinkParser(), navigator, scope),
                InAppNotificationDeeplinkProcessor(navigator, scope),
                UserProfileDeeplinkProcessor(DeeplinkParser(), navigator, scope),
                deeplink2.PostOrCommunityDeepLinkProcessor(DeeplinkParser(), navigator, analyticsTrackerProvider.get(), scope),
            )
        )
    })

    /**
     * A singleton whose dependencies are built once, on the first get(). It ends up holding two
     * distinct UserRepositoryImpl instances, one in SearchUseCase and one in
     * CommunityUserProvider, along with one force update check and one re-verification store
     * factory.
     */
    val userNavigationControllerProvider: Provider<UserNavigationController> = DoubleCheck.provider(Provider {
        // workerFactories() rebuilds the same checker, store factory and community user provider
        // for SessionWorker, so a change to this wiring has to be mirrored there for the two paths
        // to match.
        UserNavigationController(
            SearchUseCase(userRepository()),
            CommunityUserProvider(userRepository()),
            dispatcherProvider.get(),
            navigatorProvider.get(),
            deeplinkHandlerProvider.get(),
            forceUpdateCheck(),
            FacialRecognitionEnabledChecker(UserVideoMapper()),
            UserStoreFactory(
                CheckReVerificationRepositoryImpl(CheckReVerificationDataSourceImpl(userApi()), dispatcherProvider.get(), ProfileFactory())
            ),
            ConnectionsSessionCountProvider(SessionLocalRepository(sessionProviderProvider.get())),
            PermissionsHelper(context()),
        )
    })

    /** Branch's deep-link handling, started by the application and told of each activity. */
    val branchSdkInitializerProvider: Provider<app.deeplink.DeepLinkHooks> = DoubleCheck.provider(Provider {
        // BranchSessions and the handler are made once, and inject() hands this same object to the
        // application as branchSdkInitializer.
        app.deeplink.DeepLinkHandler(branch.BranchSessions(), context())
    })

    /** A new receiver each time, registered by MainActivity for time zone changes. */
    fun timeZoneChangedReceiver(): receivers.TimeZoneChangedReceiver =
        receivers.TimeZoneChangedReceiver(settingsEventEmitterProvider.get(), mainScopeProvider.get())

    /**
     * Declared after timeZoneChangedReceiver(), which works because that function runs only after
     * construction; every receiver it makes emits into this one emitter.
     */
    val settingsEventEmitterProvider: Provider<flow.Emitter<app.event.SettingsEvent>> =
        DoubleCheck.provider(Provider { flow.SharedEmitter() })

    /** The app's analytics: every tracker the app has, behind one. */
    val analyticsTrackerProvider: Provider<app.tracking.AnalyticsTracker> =
        DoubleCheck.provider(Provider {
            // The pixel tracker comes from its singleton provider, while the MoEngage handler here
            // is a new instance, separate from the one inside the pixel tracker's network
            // repository. Because this composite is built once, start() from any startupTask()
            // reaches these same two trackers.
            app.tracking.CompositeAnalyticsTracker(setOf(pixelTrackerProvider.get(), app.analytics2.MoEngageAnalyticsHandler(context())))
        })

    /** What the bottom bar and the screen trackers know of the screen shown. */
    val screenDetailsProvider: Provider<com.zalroria.coto.common.presentation.navigation.screentracker.models.ScreenDetailsImpl> =
        DoubleCheck.provider(Provider { com.zalroria.coto.common.presentation.navigation.screentracker.models.ScreenDetailsImpl() })

    /** Event buses: one shared emitter per event type, so what one screen emits another collects. */
    val feedFilterEventProvider: Provider<flow.Emitter<app.event.FeedFilterEvent>> = DoubleCheck.provider(Provider { flow.SharedEmitter() })
    /**
     * One SharedEmitter for the process, as with the feed filter bus.
     */
    val communityTabEventProvider: Provider<flow.Emitter<app.event.CommunityTabEvent>> = DoubleCheck.provider(Provider { flow.SharedEmitter() })

    /** The tooltips still to show this session, kept in memory. */
    val toolTipSessionCacheProvider: Provider<pe.ToolTipSessionCacheDataSourceImpl> =
        DoubleCheck.provider(Provider { pe.ToolTipSessionCacheDataSourceImpl() })

    /**
     * One verification config, shared by every verificationRetryUseCase() instance.
     */
    val verificationConfigProvider: Provider<app.verification.config.VerificationConfigImpl> =
        DoubleCheck.provider(Provider { app.verification.config.VerificationConfigImpl() })

    /** The stored tokens, with the refresh call; the account part wires its network side. */
    fun authTokenStore(): auth2.AuthTokenStore = app.auth.TokenRepositoryImpl(
        accountRepository(),
        tokenStoreProvider.get(),
        app.auth.network.AuthNetworkDataSourceImpl(
            postFrontEndRetrofitProvider.get().create(app.auth.network.AuthApi::class.java), localConfigProvider.get()),
        dispatcherProvider.get(),
        auth.main.SessionTokenProvider(),
        settingsRepository(),
    )

    /**
     * New per call. Its UpdateAccessTokenUseCase gets a new authTokenStore(), and its create-post
     * config use case reads the shared config repository.
     */
    fun applicationInitializer(): ApplicationInitializer = ApplicationInitializer(
        usecase2.UpdateAccessTokenUseCase(authTokenStore(), dispatcherProvider.get()),
        loyalty.terms.GetCreatePostConfigUseCase(configRepository(), dispatcherProvider.get()),
        baseUrlProvider.get(),
        context(),
    )

    /** What starts with the main activity's view model: the app's trackers. */
    fun startupTask(): startup.StartupTask = startup.StartupTask { analyticsTrackerProvider.get().start() }

    /** The pixel timer's events, which the main activity's view model passes on. */
    val pixelSyncEventProvider: Provider<flow.Emitter<app.event.PostReactionEvent>> = DoubleCheck.provider(Provider { flow.SharedEmitter() })

    // --- Feed: home feed, posts, comments ------------------------------------------------------

    val commentEventProvider: Provider<flow.Emitter<app.event.CommentEvent>> = DoubleCheck.provider(Provider { flow.SharedEmitter() })
    /**
     * The cache makes its own ReferralConfigStoreImpl, a separate instance from the one
     * referralConfigStoreProvider returns. This single cache goes to every FEED_MEDIA widget that
     * feedWidgetFactories() builds.
     */
    val referralConfigCacheProvider: Provider<referral.cache.ReferralConfigCacheImpl> =
        DoubleCheck.provider(Provider { referral.cache.ReferralConfigCacheImpl(app.referral.ReferralConfigStoreImpl()) })

    /**
     * New per call; referral config is fetched from the front-end host and mapped from its DTO.
     */
    fun referralRepository(): app.referral.repository.ReferralConfigRepositoryImpl = app.referral.repository.ReferralConfigRepositoryImpl(
        referral.data.ReferralConfigNetworkDataSource(postFrontEndRetrofitProvider.get().create(referral.data.ReferralConfigApi::class.java)),
        referral.mapper.ReferralConfigDtoMapper(),
    )

    /**
     * New per call, on the notification host. The item mapper is wrapped in a holder, and the
     * payload defaults are passed separately.
     */
    fun notificationRepository(): app.inappnotification.InAppNotificationRepositoryImpl = app.inappnotification.InAppNotificationRepositoryImpl(
        dispatcherProvider.get(),
        app.notification.data.InAppNotificationDataSourceImpl(notificationRetrofitProvider.get().create(app.notification.data.InAppNotificationApi::class.java)),
        app.inappnotification.mapping.InAppNotificationItemMapperHolder(
            app.inappnotification.mapping.InAppNotificationItemMapper(app.inappnotification.mapping.NotificationPayloadMapper())
        ),
        app.inappnotification.mapping.NotificationPayloadDefaults(),
    )

    /**
     * Each call builds its own category, user and channel mappers. SubCategoryMapper is passed
     * twice, once inside CategoryMapper and once directly, as two separate instances.
     */
    fun communityMapper(): community.mapping.CommunityMapper = community.mapping.CommunityMapper(
        community.mapping.AvailabilityMapper(),
        category.mapper.CategoryMapper(SubCategoryMapper()),
        community.mapping.JoiningTypeMapper(),
        userMapper(),
        community.mapping.ChannelMapper(community.mapping.ChannelTypeMapper()),
        SubCategoryMapper(),
    )

    /**
     * Each post mapper holds three user mappers: one inside communityMapper(), one inside the
     * comment mapper and its own.
     */
    fun postMapper(): app.post.mapper.PostMapper = app.post.mapper.PostMapper(
        app.post.mapper.AssetMapper(),
        app.post.mapper.EmbedMapper(),
        communityMapper(),
        app.post.mapper.CommentMapper(app.post.mapper.EmbedMapper(), userMapper()),
        userMapper(),
    )

    /**
     * The deepest chain here is FeedMapper over RowMapper over RowItemMapper, which holds a post
     * mapper, a community mapper and a user mapper. Every call rebuilds all of it, for
     * homePersonalizationRepository() and communityRepositoryFactory().
     */
    fun feedMapper(): feed.mapper.FeedMapper = feed.mapper.FeedMapper(
        feed.mapper.RowMapper(
            feed.mapper.RowItemMapper(
                category.mapper.CategoryMapper(SubCategoryMapper()),
                communityMapper(),
                feed.mapper.CtaMapper(),
                postMapper(),
                feed.mapper.AlgoMapper(),
                userMapper(),
            )
        )
    )

    /**
     * The home API comes from homeRetrofitProvider, which is the personalization Retrofit, so home
     * personalization requests go to the personalization host.
     */
    fun homePersonalizationRepository(): home.personalization.HomePersonalizationRepositoryImpl =
        home.personalization.HomePersonalizationRepositoryImpl(
            home.personalization.data.HomePersonalizationDataSourceImpl(
                homeRetrofitProvider.get().create(home.personalization.data.HomePersonalizationApi::class.java)
            ),
            dispatcherProvider.get(),
            holder.ServiceHolder(app.user.data.UserListMapper(userMapper())),
            feedMapper(),
        )

    // --- Hilt entry points --------------------------------------------------------------------

    override fun inject(application: ZalroRiaApplication) {
        // Getting the scope, device info and logger here creates those singletons if nothing has
        // yet, so the Application's fields and the rest of the graph share the same objects.
        application.mainCoroutineScope = mainScopeProvider.get()
        application.deviceInfoDataSource = deviceInfoProvider.get()
        // preferenceWriter() gets loggerProvider, constructing DatadogInitializer on the first
        // call; loggerTimberTree below wraps the same Logger.
        application.loggerAttributes = preferenceWriter()
        application.branchSdkInitializer = branchSdkInitializerProvider.get()
        // A new composite over a one-element set holding a MoEngage initializer; the component
        // keeps no reference to it.
        application.engagementConfig = app.tracking.CompositeAppInitializer(
            setOf(analytics.moengage.MoEngageInitializer(app.data.impl.SessionStoreImpl()))
        )
        // coil's ImageLoader(context) builds a new loader, and the component keeps no reference to
        // it.
        application.imageLoader = coil.ImageLoader(context())
        // The map is built once here, but each entry's lambda builds its worker's dependencies
        // anew every time the factory asks for that worker.
        application.workerFactory = worker.AppWorkerFactory(workerFactories())
        application.loggerTimberTree = app.datadog.TimberLogTree(loggerProvider.get())
        // A new settings store wrapped in a UserTokenProvider, over the shared DataStoreProvider.
        application.cursorUseCase = app.user.injection.UserTokenProvider(settingsRepository())
    }

    /**
     * Returns no values for this set, so this component contributes no setting for that Hilt flag.
     */
    override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()

    /**
     * A new builder per call; passing this gives retained components the same singletons.
     */
    override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder = ActivityRetainedComponentBuilder2(this)

    /**
     * A new builder per call, also over this component's singletons.
     */
    override fun serviceComponentBuilder(): ServiceComponentBuilder = ServiceComponentBuilder2(this)

    // --- Communities: the community API, its repository and the use cases of the community jobs ---

    val communityApiProvider: Provider<app.community.network.CommunityApi> =
        DoubleCheck.provider(Provider { postFrontEndRetrofitProvider.get().create(app.community.network.CommunityApi::class.java) })

    /**
     * Scoped, unlike most repositories here: the community request use cases, and through them the
     * post interactor and the community widgets, all reach one CommunityNetworkRepositoryImpl.
     */
    val communityNetworkRepositoryProvider: Provider<app.community.coroutines.CommunityNetworkRepositoryImpl> =
        DoubleCheck.provider(Provider {
            // Built once, but it still takes two separate communityMapper() results, one inside
            // CommunityMapping and one passed directly.
            app.community.coroutines.CommunityNetworkRepositoryImpl(
                app.community.network.CommunityNetworkDataSourceImpl(communityApiProvider.get(), context()),
                dispatcherProvider.get(),
                app.content.di.ContentFetchCoordinator(community.mapping.AvailabilityMapper(), community.mapping.JoiningTypeMapper()),
                app.content.di.PaginatedContentMapper(
                    CategoryListMapper(SubCategoryMapper()),
                    app.content.di.CommunityMapping(communityMapper()),
                    app.user.data.UserListMapper2(userMapper()),
                ),
                communityMapper(),
                app.reports.mapper.ShareLinkMapper(),
                app.content.di.ContentPolicyFactory(),
                app.content.di.ContentTypeFactory(),
                app.content.di.ContentSearchFactory(),
                app.content.di.CommunityFactory(),
            )
        })

    /**
     * One community bus for the process; the post interactor and the community list and suggestion
     * widgets all receive this instance.
     */
    val communityEventBusProvider: Provider<flow.Emitter<app.event.CommunityEvent>> = DoubleCheck.provider(Provider { flow.SharedEmitter() })

    /**
     * New per call, but every part wraps the singleton repository, so any state held in that
     * repository is shared by all request use case sets.
     */
    fun communityRequestUseCases(): app.community.usecase.CommunityRequestUseCases {
        // Fetched once and wrapped by the five repository-backed parts below.
        val repository = communityNetworkRepositoryProvider.get()
        return app.community.usecase.CommunityRequestUseCases(
            app.community.usecase.JoinRequestSource(repository),
            app.community.usecase.CommunityRoleSource(repository),
            app.community.usecase.CommunityRequestRemoteSource(repository),
            app.community.usecase.CommunityMemberSource(repository),
            dispatcherProvider.get(),
            app.community.usecase.CommunityCoordinator(repository),
        )
    }

    // --- Explore: the community search and discovery repository (search/community, search/content,
    // search/category_with_subcategory, recommendation/expand/rail) ---

    fun communityRepositoryFactory(): app.community.coroutines.CommunityRepositoryImplFactory =
        app.community.coroutines.CommunityRepositoryImplFactory(
            app.community.network.CommunityPersonalizationDataSourceImpl(
                homeRetrofitProvider.get().create(app.community.network.CommunityFeedApi::class.java),
                postPersonalizationRetrofitProvider.get().create(app.community.network.CommunityModerationApi::class.java),
                searchApi(),
            ),
            dispatcherProvider.get(),
            feedMapper(),
            app.content.di.PaginatedContentMapper(
                CategoryListMapper(SubCategoryMapper()),
                app.content.di.CommunityMapping(communityMapper()),
                app.user.data.UserListMapper2(userMapper()),
            ),
            app.content.di.ContentModerationUseCase(
                app.content.di.ContentModerationMapper(
                    app.post.mapper.EmbedMapper(),
                    app.content.di.CommunityFeedMapper(app.post.mapper.EmbedMapper(), userMapper()),
                    postMapper(),
                    app.report.mapper.PostReportMapper(userMapper(), report.mapping.ReportReasonMapper()),
                )
            ),
        )

    /**
     * Each search use case gets its own factory and its own user repository, so the community,
     * post and content searches share only singletons.
     */
    fun communitySearchUseCase(): app.community.usecase.CommunitySearchUseCase = app.community.usecase.CommunitySearchUseCase(
        dispatcherProvider.get(), app.user.injection.CommunityUserProvider(userRepository()), communityRepositoryFactory(),
    )

    fun postSearchUseCase(): app.community.usecase.PostSearchUseCase = app.community.usecase.PostSearchUseCase(
        dispatcherProvider.get(), app.user.injection.CommunityUserProvider(userRepository()), communityRepositoryFactory(),
    )

    /**
     * Takes only the factory, without the dispatcher or the user provider that the other two
     * receive.
     */
    fun contentSearchUseCase(): app.community.usecase.ContentSearchUseCase = app.community.usecase.ContentSearchUseCase(communityRepositoryFactory())

    /**
     * The explore page's rows: the categories row, and the community rails, whose cards join, request or cancel
     * through the request use cases.
     */
    fun exploreRowRenderer(): norvinex.FeedRowRenderer = norvinex.FeedRowRenderer(
        com.google.common.collect.ImmutableMap.of<app.ui.model.WidgetTemplate, app.feed2.RowClickHandler>(
            app.ui.model.WidgetTemplate.COMMUNITY_LIST,
            zalredex.CommunityListWidget(
                analyticsTrackerProvider.get(), communityRequestUseCases(), navigatorProvider.get(), dispatcherProvider.get(),
                communityEventBusProvider.get(),
            ),
            app.ui.model.WidgetTemplate.CATEGORIES_WIDGET,
            feed.talretix.CategoriesWidgetStateProvider(dispatcherProvider.get(), navigatorProvider.get(), analyticsTrackerProvider.get()),
        )
    )

    /** The app's log, made once Datadog is set up; the logging stand-in keeps what it is given. */
    val loggerProvider: Provider<com.datadog.android.log.Logger> = DoubleCheck.provider(Provider {
        // Constructed only for what its constructor does, and the object is not kept. It runs
        // before Logger.Builder, so Datadog is set up before the logger is built; swapping the two
        // lines would build the logger first.
        app.datadog2.DatadogInitializer(context())
        // The one logger for the process, reached by every preferenceWriter() sink and by the
        // Timber tree.
        com.datadog.android.log.Logger.Builder().build()
    })

    /** Where the app's log attributes go. */
    fun preferenceWriter(): data.remote.PreferenceWriter = app.datadog.DatadogAttributeSink(loggerProvider.get())

    // --- Connect: contacts ------------------------------------------------------------------

    fun contactNetworkRepository(): app.contacts.data.ContactNetworkRepositoryImpl = app.contacts.data.ContactNetworkRepositoryImpl(
        dispatcherProvider.get(),
        app.contacts.ContactsNetworkDataSourceImpl(postPersonalizationRetrofitProvider.get().create(app.contacts.ContactsApi::class.java), searchApi()),
        app.contacts2.ContactSuccessMapper(), app.contacts2.StatelessProvider(), app.contacts2.ProviderHolder(app.contacts2.DefaultProvider()),
        welbevo.UserListResponseMapper(app.user.data.UserListMapper2(app.user.data.UserMapper(category.mapper.CategoryListMapper(category.mapper.SubCategoryMapper())))),
    )

    /**
     * Gson is created anew on each call. context() is passed three times, and each time it is the
     * same application context.
     */
    fun contactFetchRepository(): app.contacts.data.ContactFetchRepositoryImpl =
        app.contacts.data.ContactFetchRepositoryImpl(context(), app.auth.local.DefaultCountryDataSourceImpl(
            app.auth.local.CountryListSourceImpl(context(), com.google.gson.Gson()), sessionProviderProvider.get(), context(),
        ))

    /**
     * New per call, including once for each ContactsSyncWorker, over the shared DataStoreProvider.
     */
    fun contactsSyncDataSource(): contactsync.ContactsSyncDataSourceImpl = contactsync.ContactsSyncDataSourceImpl(sessionProviderProvider.get())

    /** The workers' factories by class name, for the app's worker factory. */
    fun workerFactories(): Map<String, (Context, androidx.work.WorkerParameters) -> androidx.work.ListenableWorker> = mapOf(
        com.zalroria.coto.workers.synccontacts.worker.ContactsSyncWorker::class.java.name to { context, parameters ->
            com.zalroria.coto.workers.synccontacts.worker.ContactsSyncWorker(
                context, parameters, app.contacts3.ContactListUseCase(contactFetchRepository()),
                app.contacts3.ContactUploadUseCase(contactNetworkRepository()), contactsSyncDataSource(),
            )
        },
        com.zalroria.coto.workers.session.workers.SessionWorker::class.java.name to { context, parameters ->
            com.zalroria.coto.workers.session.workers.SessionWorker(
                context, parameters,
                profileEventProvider.get(),
                app.cylalor.FacialRecognitionEnabledChecker(app.veldevio.UserVideoMapper()),
                CommunityUserProvider(userRepository()),
                app.user.injection.UserStoreFactory(
                    CheckReVerificationRepositoryImpl(CheckReVerificationDataSourceImpl(userApi()), dispatcherProvider.get(), ProfileFactory())
                ),
            )
        },
    )

    /**
     * Declared after workerFactories(), which works because the SessionWorker lambda gets it only
     * when a worker is made.
     */
    val profileEventProvider: Provider<flow.Emitter<app.event.ProfileEvent>> = DoubleCheck.provider(Provider { flow.SharedEmitter() })

    // --- Connect: in-app notifications ---------------------------------------------------------

    /** The live notification socket (Scarlet over the app's OkHttp client), one for the app. */
    val inAppNotificationSocketProvider: Provider<app.notification.InAppNotificationSource> = DoubleCheck.provider(Provider {
        // Takes the shared OkHttpClient and webSocketBaseUrl; it is made once, so every user gets
        // the same socket source.
        app.notification.inAppNotificationSocket(networkClientProvider.get(), baseUrlProvider.get().getBaseUrl().webSocketBaseUrl)
    })

    // --- Connect: pixel analytics ----------------------------------------------------------------

    /** The pixel events' Room database, one for the app. */
    val pixelEventStoreProvider: Provider<app.taldarix.store.PixelEventStore> =
        DoubleCheck.provider(Provider { app.taldarix.store.PixelEventStore(context()) })

    /**
     * New per call; the pixel tracker calls it once and gives the result to all five of its pixel
     * event use cases.
     */
    fun pixelLocalRepository(): app.taldarix.repository.PixelLocalRepositoryImpl =
        app.taldarix.repository.PixelLocalRepositoryImpl(pixelEventStoreProvider.get(), dispatcherProvider.get())

    /**
     * The pixel tracker, one of the app's trackers: a bulk event is kept in Room until the sync timer
     * sends it (apis/events/pixelAggregation), any other goes out at once (apis/events/pixel). Its
     * repository's tracker is the app's MoEngage tracker (the pixel tracker itself would be a cycle).
     */
    val pixelTrackerProvider: Provider<analytics.pixel.presentation.PixelAnalyticsViewModelImpl> = DoubleCheck.provider(Provider {
        // The pixel API uses a Retrofit built by retrofit() rather than by a field, so it exists
        // only inside this tracker, and because the tracker is scoped it is built once.
        val network = app.pixel.repository.PixelAnalyticsNetworkRepositoryImpl(
            app.pixel.network.PixelAnalyticsNetworkDataSourceImpl(
                retrofit(baseUrlProvider.get().getBaseUrl().pixelBaseUrl).create(app.pixel.network.PixelAnalyticsApi::class.java)),
            dispatcherProvider.get(), app.analytics2.MoEngageAnalyticsHandler(context()),
        )
        // One local repository under the save, fetch, update and delete use cases, so they all act
        // on the same store.
        val local = pixelLocalRepository()
        // Device info is read once, at creation, so the four basic params (platform, language,
        // Android version, app versionName) keep the values they had when the tracker was built.
        val device = deviceInfoProvider.get().getDeviceInfo()
        // Both config wrappers wrap the same network repository.
        analytics.pixel.presentation.PixelAnalyticsViewModelImpl(
            auth.holders.ConfigWrapper(network), auth.holders.ConfigWrapperAlt(network), dispatcherProvider.get(),
            com.zalroria.coto.analytics.pixel.models.PixelBasicParamsRequest(mapOf(
                "device_platform" to device.devicePlatform, "device_language" to device.deviceLanguage,
                "device_android_version" to device.deviceAndroidVersion, "app_version" to localConfigProvider.get().getLocalConfig().versionName,
            )),
            app.user.injection.UserTokenProvider(settingsRepository()),
            data.taldarix.PixelEventSaveUseCase(local), data.taldarix.FetchNonSyncedPixelEventUseCase(local),
            data.taldarix.UpdatePixelEventUseCase(local), data.taldarix.FetchSyncedPixelEventUseCase(local),
            data.taldarix.DeleteSyncedPixelEventUseCase(local), pixelSyncEventProvider.get(), localConfigProvider.get(),
        )
    })

    // --- Profile: verification, profile, settings -----------------------------------------------

    fun authNetworkRepository(): app.auth.AuthNetworkRepositoryImpl = app.auth.AuthNetworkRepositoryImpl(
        app.auth.network.AuthNetworkDataSourceImpl(postFrontEndRetrofitProvider.get().create(app.auth.network.AuthApi::class.java), localConfigProvider.get()),
        auth.main.AuthStateReducer(), auth.main.LoginMapper(), dispatcherProvider.get(), auth.main.LogoutUseCase(),
        auth.main.RefreshTokenUseCase(), auth.main.LoginUseCase(), auth.main.AuthCredentialStore(), authTokenStore(),
        settingsRepository(), SearchUseCase(userRepository()),
    )

    /**
     * A new proxy per call on the front-end host; each userPersonalizationRepository() asks for
     * one.
     */
    fun userConnectionApi(): app.session.UserConnectionApi = postFrontEndRetrofitProvider.get().create(app.session.UserConnectionApi::class.java)

    /**
     * New per call; feedWidgetFactories() calls it twice, so the connection row's two use cases
     * hold separate repositories.
     */
    fun userPersonalizationRepository(): app.user.repository.UserPersonalizationRepositoryImpl = app.user.repository.UserPersonalizationRepositoryImpl(
        app.session.UserPersonalizationDataSourceImpl(userConnectionApi()), dispatcherProvider.get(),
        welbevo.UserRemoteProvider(UserListMapper2(userMapper())), app.user.connection.UserConnectionMapper(),
    )

    /**
     * Personalization of the user goes through userApi() on the front-end host, not the
     * personalization host.
     */
    fun personalizeRepository(): app.personalize.repository.PersonalizeUserRepositoryImpl = app.personalize.repository.PersonalizeUserRepositoryImpl(
        app.personalize.datasource.PersonalizeNetworkDataSourceImpl(userApi()), app.di.support.InjectableHolder(), userMapper(),
        app.injectables.DeviceInjectable(), dispatcherProvider.get(),
    )

    /**
     * New per call, on the recognition host.
     */
    fun facialRecognitionRepository(): app.veldevio.FacialRecognitionRepositoryImpl = app.veldevio.FacialRecognitionRepositoryImpl(
        dispatcherProvider.get(),
        app.facerecognition.data.FacialRecognitionDataSourceImpl(facialRecognitionRetrofitProvider.get().create(app.facerecognition.data.FacialRecognitionApi::class.java)),
        app.veldevio.DataMapperDummy(), app.veldevio.OtpMapper(), userMapper(), app.veldevio.PassportMapper(),
    )

    /**
     * Each call gets a new auth token store and the shared verification config.
     */
    fun verificationRetryUseCase(): app.cylalor.VerificationRetryUseCase =
        app.cylalor.VerificationRetryUseCase(authTokenStore(), verificationConfigProvider.get())

    /** Profile changes, published by edit profile and read by the profile screen. */
    val userEventProvider: Provider<flow.Emitter<app.event.UserEvent>> = DoubleCheck.provider(Provider { flow.SharedEmitter() })

    /**
     * One holder for the process, so every user of it sees the same instance.
     */
    val facialRecognitionConfigHolderProvider: Provider<veldevio.FacialRecognitionConfigHolder> = DoubleCheck.provider(Provider { veldevio.FacialRecognitionConfigHolder() })

    /**
     * One status cache for the process; the feed's connection row reaches it through
     * LegacyConnectionStatusCacheAdapter.
     */
    val connectionStatusCacheProvider: Provider<connections.ConnectionStatusCacheImpl> =
        DoubleCheck.provider(Provider { connections.ConnectionStatusCacheImpl() })

    val referralConfigStoreProvider: Provider<app.referral.ReferralConfigStoreImpl> =
        DoubleCheck.provider(Provider { app.referral.ReferralConfigStoreImpl() })

    /**
     * New per call, on the front-end host; ReportReasonMapper is built separately for the list
     * mapper and the response mapper.
     */
    fun userReportRepository(): user.report.data.UserReportRepositoryImpl = user.report.data.UserReportRepositoryImpl(
        app.userreport.UserReportNetworkDataSourceImpl(postFrontEndRetrofitProvider.get().create(app.userreport.UserReportApi::class.java)),
        report.mapping.ReportReasonListMapper(report.mapping.ReportReasonMapper()),
        app.reports.mapper.ReportResponseMapper(userMapper(), report.mapping.ReportReasonMapper()),
    )

    /** Post reports, post share links: the post network layer. */
    fun postPersonalizationNetworkRepository(): app.post.repository.PostPersonalizationNetworkRepository {
        // Held in a local so the comment holder and the repository's own comment mapper parameter
        // are one object.
        val commentMapper = app.post.mapper.CommentMapper(app.post.mapper.EmbedMapper(), userMapper())
        // Uses two hosts, creating the personalization API and the front-end API on each call
        // along with the full mapper set.
        return app.post.repository.PostPersonalizationNetworkRepository(
            app.post.network.PostPersonalizationNetworkDataSourceImpl(
                postPersonalizationRetrofitProvider.get().create(app.post.network.PostPersonalizationApi::class.java),
                postFrontEndRetrofitProvider.get().create(app.post.network.PostFrontEndApi::class.java),
            ),
            dispatcherProvider.get(), app.report.mapper.MapperHolder(), app.report.mapper.PostStatusMapper(),
            report.mapping.ReportReasonListMapper(report.mapping.ReportReasonMapper()), app.report.mapper.PostCommentMapperHolder(commentMapper),
            app.reports.mapper.ShareLinkMapper(), app.report.mapper.PostReportMapper(userMapper(), report.mapping.ReportReasonMapper()),
            app.reports.mapper.ReportResponseMapper(userMapper(), report.mapping.ReportReasonMapper()), commentMapper, postMapper(),
        )
    }

    // Feed: the post interactor and the post card's widget factory (home and community feed rows)
    fun postInteractor(): app.post.interactor.PostInteractorImpl {
        // One network repository per interactor, wrapped by all seven post use cases, so they see
        // the same instance.
        val posts = postPersonalizationNetworkRepository()
        // Besides its own repository, it receives the community and comment buses, the router and
        // the tracker singletons.
        return app.post.interactor.PostInteractorImpl(
            communityEventBusProvider.get(), commentEventProvider.get(), navigatorProvider.get(), dispatcherProvider.get(),
            post.ReactionRepositoryUseCase(posts), post.CommentRepositoryUseCase(posts), post.CommentsRepositoryAccess(posts),
            post.PostRepositoryAccess(posts), communityRequestUseCases(), post.CommunityRepositoryUseCase(posts),
            post.UserRepositoryUseCase(posts), post.FeedRepositoryUseCase(posts), analyticsTrackerProvider.get(),
        )
    }

    /**
     * A Guava ImmutableMap filled from a Kotlin mapOf. mapOf keeps only the last value for a
     * repeated key, so a duplicated template would replace the earlier widget before build() sees
     * it, instead of making build() throw. Every call makes six new widgets, and FEED_MEDIA gets a
     * new postInteractor().
     */
    internal fun feedWidgetFactories(): com.google.common.collect.ImmutableMap<app.ui.model.WidgetTemplate, app.feed2.RowClickHandler> =
        com.google.common.collect.ImmutableMap.builder<app.ui.model.WidgetTemplate, app.feed2.RowClickHandler>().putAll(mapOf(
            app.ui.model.WidgetTemplate.FEED_MEDIA to
            feedpost.viewmodel.FeedPostWidgetStateModelImpl(
                analyticsTrackerProvider.get(), referralConfigCacheProvider.get(), navigatorProvider.get(),
                community.cards.EmbedContentMapper(), postInteractor(), dispatcherProvider.get(),
                app.user.injection.UserTokenProvider(settingsRepository()), app.user.injection.CommunityUserProvider(userRepository()),
                commentEventProvider.get(),
            ),
            // Community suggestion cards and the user's own community lists, as rows of a feed.
            app.ui.model.WidgetTemplate.COMMUNITY_CARD to
            zalredex.CommunitySuggestionWidget(
                analyticsTrackerProvider.get(), communityRequestUseCases(), navigatorProvider.get(), dispatcherProvider.get(),
                communityEventBusProvider.get(),
            ),
            app.ui.model.WidgetTemplate.MY_CREATED_COMMUNITY_LIST to
            zalredex.MyCommunityCreatedWidget(dispatcherProvider.get(), navigatorProvider.get(), communityRequestUseCases(), analyticsTrackerProvider.get()),
            app.ui.model.WidgetTemplate.MY_JOINED_COMMUNITY_LIST to
            zalredex.MyCommunityJoinedWidget(dispatcherProvider.get(), navigatorProvider.get(), communityRequestUseCases(), analyticsTrackerProvider.get()),
            app.ui.model.WidgetTemplate.MY_REQUESTED_COMMUNITY_LIST to
            zalredex.MyCommunityRequestedWidget(dispatcherProvider.get(), navigatorProvider.get(), communityRequestUseCases(), analyticsTrackerProvider.get()),
            // The connection suggestions row ("people you may know").
            app.ui.model.WidgetTemplate.USER_CONNECTIONS to
            feedrow.UserConnectionRowMapper(
                analyticsTrackerProvider.get(), user.connection.usecase.FetchUserConnectionAlt(userPersonalizationRepository()),
                user.connection.usecase.FetchUserConnectionQuaternary(userPersonalizationRepository()),
                connections.LegacyConnectionStatusCacheAdapter(connectionStatusCacheProvider.get()), navigatorProvider.get(), dispatcherProvider.get(),
            ),
        )).build()
}
