/*
 * Supplies the view models of the app's screens. getHiltViewModelMap returns a map from a view
 * model's fully qualified class name to a Provider, and that Provider's get() constructs the view
 * model by hand. Each lambda reads the singleton graph through singletonComponent, calling its
 * accessor methods and the get() of its provider fields. It wraps the results in use cases,
 * mappers and repositories made right there with plain constructors. The instance's
 * savedStateHandle goes to every view model whose constructor takes one, so all view models built
 * through one instance share that handle. Two private helpers assemble the country sources for the
 * phone-number screens.
 */
package app.di3

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import connections.LegacyConnectionStatusCacheAdapter
import com.zalroria.coto.splashnointernet.presentation.viewmodel.NoInternetViewModelImpl
import javax.inject.Provider

/**
 * The view-model component: Hilt's ViewModelCImpl written out. getHiltViewModelMap gives, by
 * class name, a provider for each view model that the key set in ActivityComponent2 names; each
 * get() builds a new view model from the singleton and activity-retained graphs. A part adds the
 * view models of its own screens in a block of its own.
 */
class ViewModelCImpl(
    val singletonComponent: AppComponent2,
    val activityRetainedComponent: ActivityRetainedComponentImpl,
    val savedStateHandle: SavedStateHandle,
) : ViewModelSubcomponent() {

    /**
     * mapOf builds a new read-only map on every call and keeps the pairs in the order written. If
     * two pairs ever share a key, only the later provider is kept, and no error is raised. Each
     * key spells out the package and name of the class its lambda constructs, so a lookup by that
     * class name reaches the matching provider. If a class is renamed or moved without editing its
     * key, lookups under the new name find no entry. The lambdas capture this instance and run
     * only when get() is called.
     */
    override fun getHiltViewModelMap(): Map<String, Provider<ViewModel>> = mapOf(
        // Start
        "com.zalroria.coto.common.presentation.bottomnavigation.controller.BottomNavigationViewModelImpl" to Provider {
            // Six arguments come straight from the graph's provider fields. The seventh is a
            // ScreenInfoHolder made here around the screen-details value, so every get() makes a
            // new holder.
            com.zalroria.coto.common.presentation.bottomnavigation.controller.BottomNavigationViewModelImpl(
                singletonComponent.dispatcherProvider.get(),
                singletonComponent.navigatorProvider.get(),
                app.screen.track.ScreenInfoHolder(singletonComponent.screenDetailsProvider.get()),
                singletonComponent.feedFilterEventProvider.get(),
                singletonComponent.communityTabEventProvider.get(),
                singletonComponent.analyticsTrackerProvider.get(),
            )
        },
        "com.zalroria.coto.splash.presentation.viewmodel.SplashViewModel" to Provider {
            // graph is only a shorter local name for singletonComponent and holds the same
            // reference, so graph.x() and singletonComponent.x() reach the same component. The
            // same alias is repeated in most entries below.
            val graph = singletonComponent
            // Arguments are passed by position, so their order must match the constructor's
            // parameters. LocalConfigUseCase, ContactsSyncWorkerUseCase,
            // ContactsSyncDataSourceImpl, AuthRepositoryImpl and the tooltip repository are all
            // new objects on each get(). The component's accessors and providers supply what those
            // objects wrap. FacialRecognitionEnabledChecker gets its own new UserVideoMapper here.
            com.zalroria.coto.splash.presentation.viewmodel.SplashViewModel(
                loyalty.terms.LocalConfigUseCase(graph.configRepository()), graph.dispatcherProvider.get(),
                graph.applicationInitializer(), graph.userNavigationControllerProvider.get(), graph.navigatorProvider.get(),
                app.cylalor.FacialRecognitionEnabledChecker(app.veldevio.UserVideoMapper()),
                syncworker.ContactsSyncWorkerUseCase(app.contactsync.ContactsSyncSchedulerImpl(graph.context())),
                contactsync.ContactsSyncDataSourceImpl(graph.sessionProviderProvider.get()), graph.verificationRetryUseCase(),
                auth.repository.AuthRepositoryImpl(graph.userRepository()),
                pe.ToolTipSessionCacheRepository(graph.toolTipSessionCacheProvider.get()), graph.accountRepository(),
            )
        },
        "com.zalroria.coto.view.viewmodel.MainActivityViewModel" to Provider {
            // Twenty-one entries are filled in below, in the groups marked by the existing section
            // comments. Every one follows the same shape: read from the graph, wrap, then
            // construct.
            val graph = singletonComponent
            // Takes nineteen positional arguments. The event streams, dispatcher, navigator and
            // analytics come from the graph's provider fields. The wrappers around
            // userRepository(), settingsRepository(), context() and authTokenStore() are made new
            // for each view model. The FacialRecognitionEnabledChecker built here is a separate
            // object from the one the splash entry builds, each with its own UserVideoMapper.
            com.zalroria.coto.view.viewmodel.MainActivityViewModel(
                graph.profileEventProvider.get(), graph.commentEventProvider.get(), graph.userEventProvider.get(),
                graph.dispatcherProvider.get(), graph.applicationInitializer(), app.userlist.mapper.CardStateFactory(),
                graph.navigatorProvider.get(), graph.startupTask(), app.user.injection.UserSessionFactory(graph.userRepository()),
                graph.analyticsTrackerProvider.get(), app.user.injection.UserTokenProvider(graph.settingsRepository()),
                graph.communityEventBusProvider.get(), permissions.PermissionsHelper(graph.context()),
                app.cylalor.FacialRecognitionEnabledChecker(app.veldevio.UserVideoMapper()), graph.verificationRetryUseCase(),
                graph.feedFilterEventProvider.get(), graph.pixelSyncEventProvider.get(),
                app.auth2.ClearUserDataUseCase(graph.authTokenStore()),
                contactsync.ContactsSyncDataSourceImpl(graph.sessionProviderProvider.get()),
            )
        },
        "com.zalroria.coto.features.quaviza.presentation.viewmodel.VerificationSelectionViewModelImpl" to Provider {
            // Needs only the dispatcher and navigator values from the graph, so this entry creates
            // no wrapper objects of its own.
            com.zalroria.coto.features.quaviza.presentation.viewmodel.VerificationSelectionViewModelImpl(
                singletonComponent.dispatcherProvider.get(), singletonComponent.navigatorProvider.get(),
            )
        },
        "com.zalroria.coto.presentation.selvanix.ConnectivityMonitorViewModel" to Provider {
            // A ConnectivityMonitor is constructed over context() on every get(). The
            // NoInternetViewModelImpl entry builds its own, so these two view models never hold
            // the same monitor object.
            com.zalroria.coto.presentation.selvanix.ConnectivityMonitorViewModel(app.selvanix.ConnectivityMonitor(singletonComponent.context()))
        },
        "com.zalroria.coto.common.presentation.forceupdate.presentation.ForceUpdateViewModelImpl" to Provider {
            val graph = singletonComponent
            // dispatcherProvider.get() is called twice here: once for the view model and once
            // inside GetAppUpdateConfigUseCase. The two values are one object only if that
            // provider hands out a shared instance.
            com.zalroria.coto.common.presentation.forceupdate.presentation.ForceUpdateViewModelImpl(
                graph.dispatcherProvider.get(), app.forceupdate.GetAppUpdateConfigUseCase(graph.configRepository(), graph.dispatcherProvider.get()),
            )
        },
        // Feed
        "feed.viewmodel.continuations.HomeFeedViewModel" to Provider {
            // Entries from here on often hoist a value into a local so that several constructor
            // arguments receive the very same object instead of separate copies.
            val graph = singletonComponent
            // One CommunityUserProvider is made here and used four times: by GetHomeFeedUseCase,
            // directly by the view model, and by both notification-count use cases. Within one
            // HomeFeedViewModel, all of these therefore hold the same object.
            val userId = app.user.injection.CommunityUserProvider(graph.userRepository())
            // notificationRepository() is called once, and the result is shared by the
            // unread-count use case, the clear-count use case and NotificationRepositoryHolder, so
            // all three act on one repository object.
            val notifications = graph.notificationRepository()
            // Takes twenty-three positional arguments, with the instance's savedStateHandle first.
            // FetchUseCase gets a WebSocketNetworkRepositoryImpl that combines three things: the
            // in-app notification socket, a new InAppNotificationItemMapper over a new
            // NotificationPayloadMapper, and a dispatcher. FirstTimePostRepositoryImpl wraps a
            // FirstStoreRepository built over the session provider's value.
            feed.viewmodel.continuations.HomeFeedViewModel(
                savedStateHandle,
                graph.dispatcherProvider.get(),
                graph.navigatorProvider.get(),
                graph.analyticsTrackerProvider.get(),
                apis.home.domain.GetHomeFeedUseCase(graph.dispatcherProvider.get(), userId, graph.homePersonalizationRepository()),
                norvinex.FeedRowRenderer(graph.feedWidgetFactories()),
                userId,
                app.user.injection.SearchUseCase(graph.userRepository()),
                app.inappnotification.usecase.GetUnreadNotificationsCountUseCase(notifications, userId),
                app.inappnotification.usecase.ClearNotificationCountUseCase(notifications, userId),
                app.inappnotification.usecase.NotificationRepositoryHolder(notifications),
                app.data.impl.PermissionConfigRepository(graph.sessionProviderProvider.get()),
                graph.referralRepository(),
                graph.referralConfigCacheProvider.get(),
                feed.impression.ImpressionEmitter(),
                graph.commentEventProvider.get(),
                graph.userEventProvider.get(),
                graph.feedFilterEventProvider.get(),
                usecase.FetchUseCase(app.notification2.WebSocketNetworkRepositoryImpl(graph.inAppNotificationSocketProvider.get(),
                    app.inappnotification.mapping.InAppNotificationItemMapper(app.inappnotification.mapping.NotificationPayloadMapper()), graph.dispatcherProvider.get())),
                pe.ToolTipSessionCacheRepository(graph.toolTipSessionCacheProvider.get()),
                apis.home.domain.FirstTimePostRepositoryImpl(app.data.impl.FirstStoreRepository(graph.sessionProviderProvider.get())),
                loyalty.terms.LocalConfigUseCase(graph.configRepository()),
                app.injection4.ResourceProvider(graph.context()),
            )
        },
        "com.zalroria.coto.features.communityfeed.selectcommunity.presentation.viewmodel.SelectCommunityPageViewModelImp" to Provider {
            // Same alias pattern. What differs here is that JoinedCreatedUseCase and the view
            // model are both given the userId made on the next line.
            val graph = singletonComponent
            // userId goes both directly into the view model and into JoinedCreatedUseCase, so the
            // use case and the view model see one CommunityUserProvider.
            val userId = app.user.injection.CommunityUserProvider(graph.userRepository())
            // ConnectionSession and EmptyInjectable are made new with no arguments on each get().
            // The community network repository comes from its provider field rather than from an
            // accessor method.
            com.zalroria.coto.features.communityfeed.selectcommunity.presentation.viewmodel.SelectCommunityPageViewModelImp(
                graph.dispatcherProvider.get(), graph.navigatorProvider.get(), app.userlist.flow.ConnectionSession(), userId,
                usecases.JoinedCreatedUseCase(graph.communityNetworkRepositoryProvider.get(), userId), app.di15.EmptyInjectable(),
                graph.analyticsTrackerProvider.get(), graph.communityEventBusProvider.get(),
            )
        },
        "com.zalroria.coto.features.createpost.presentation.viewmodel.ChooseContentTypeViewModelImpl" to Provider {
            val graph = singletonComponent
            // GetCreatePostConfigUseCase gets its own dispatcherProvider.get() value, separate
            // from the call made for the view model's second argument. The Resource helper is a
            // new object over context().
            com.zalroria.coto.features.createpost.presentation.viewmodel.ChooseContentTypeViewModelImpl(
                loyalty.terms.GetCreatePostConfigUseCase(graph.configRepository(), graph.dispatcherProvider.get()),
                graph.dispatcherProvider.get(), graph.navigatorProvider.get(), app.general.extensions.Resource(graph.context()),
                graph.analyticsTrackerProvider.get(),
            )
        },
        "com.zalroria.coto.features.createpost.presentation.viewmodel.CreatePostViewModelImpl" to Provider {
            val graph = singletonComponent
            // communities is fetched once. It is shared by both PermissionChecker objects and by
            // the ContentValidator, so all three work against the same repository instance.
            val communities = graph.communityNetworkRepositoryProvider.get()
            // mentions is a single GetUsersAndCommunityForMentionsUseCase passed to two parameters
            // of the view model, so both parameter slots hold the same object.
            val mentions = app.user.injection.GetUsersAndCommunityForMentionsUseCase(graph.userRepository())
            // The hashtag chain is built inside-out: SearchNetworkDataSource over searchApi(),
            // then SearchNetworkRepository with a dispatcher and a new ResponseWrapper, then
            // GetTrendingHashTagsUseCase. The same chain is written out again in the comment,
            // full-screen and community-feed entries, and each of those makes its own objects.
            val hashtags = app.search.hashtags.GetTrendingHashTagsUseCase(app.search.data.SearchNetworkRepository(
                searchdatasource.SearchNetworkDataSource(graph.searchApi()), graph.dispatcherProvider.get(), app.search.data.ResponseWrapper()))
            // Two separate PermissionChecker objects are constructed over the same communities
            // repository, in the fourth and tenth argument positions. ContentUtils is named
            // without parentheses, so an existing value is passed rather than a new one
            // constructed.
            com.zalroria.coto.features.createpost.presentation.viewmodel.CreatePostViewModelImpl(
                graph.commentEventProvider.get(), graph.navigatorProvider.get(), graph.dispatcherProvider.get(),
                validation.PermissionChecker(communities), mentions, graph.sessionProviderProvider.get(), hashtags, mentions,
                validation.ContentValidator(communities, graph.postMapper()), validation.PermissionChecker(communities),
                app.util.ContentUtils, graph.analyticsTrackerProvider.get(),
            )
        },
        "com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels.PostCommentViewModelImpl" to Provider {
            val graph = singletonComponent
            // posts is fetched once and shared by GetPostCommentsUseCase, PostRepositoryUseCase
            // and GetPostUseCase, so all three read and write through one repository object.
            val posts = graph.postPersonalizationNetworkRepository()
            // This hashtag chain is a separate copy of the one in the create-post entry, with its
            // own data source, repository and ResponseWrapper.
            val hashtags = app.search.hashtags.GetTrendingHashTagsUseCase(app.search.data.SearchNetworkRepository(
                searchdatasource.SearchNetworkDataSource(graph.searchApi()), graph.dispatcherProvider.get(), app.search.data.ResponseWrapper()))
            // userId goes to GetPostCommentsUseCase and directly to the view model as one shared
            // object. Unlike the create-post entry, the mentions use case below is a new object
            // used only once.
            val userId = app.user.injection.CommunityUserProvider(graph.userRepository())
            // Takes twenty-one positional arguments, with savedStateHandle last. postInteractor()
            // and communityRequestUseCases() are taken from the graph's accessors.
            // EmbedContentMapper and CardClickHandlerFactory are new no-argument objects on each
            // get().
            com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels.PostCommentViewModelImpl(
                graph.commentEventProvider.get(), graph.communityEventBusProvider.get(), graph.settingsEventEmitterProvider.get(),
                graph.navigatorProvider.get(), app.userlist.flow.ConnectionSession(), graph.dispatcherProvider.get(),
                post.GetPostCommentsUseCase(graph.dispatcherProvider.get(), userId, posts), post.PostRepositoryUseCase(posts),
                graph.postInteractor(), app.user.injection.GetUsersAndCommunityForMentionsUseCase(graph.userRepository()), hashtags,
                userId, app.user.injection.UserTokenProvider(graph.settingsRepository()), graph.analyticsTrackerProvider.get(),
                community.cards.EmbedContentMapper(), community.cards.CardClickHandlerFactory(), post.GetPostUseCase(posts),
                graph.communityRequestUseCases(), graph.referralConfigCacheProvider.get(), savedStateHandle,
            )
        },
        "com.zalroria.coto.features.cyvaro.presentation.viewmodel.FullScreenMediaViewModel" to Provider {
            // Needs only dispatcher and analytics values from the graph, plus the instance's
            // savedStateHandle as its last argument.
            com.zalroria.coto.features.cyvaro.presentation.viewmodel.FullScreenMediaViewModel(
                singletonComponent.dispatcherProvider.get(), singletonComponent.analyticsTrackerProvider.get(), savedStateHandle,
            )
        },
        "com.zalroria.coto.features.cyvaro.presentation.viewmodel.FullScreenSharedViewModel" to Provider {
            val graph = singletonComponent
            // posts is shared by GetPostUseCase and PostRepositoryUseCase, so both use the same
            // repository object.
            val posts = graph.postPersonalizationNetworkRepository()
            // FirstTimeFullScreenUseCase wraps a FirstStoreRepository built over the session
            // provider's value. ReferralConfigDelegate wraps referralRepository().
            // savedStateHandle is the last of seventeen arguments.
            com.zalroria.coto.features.cyvaro.presentation.viewmodel.FullScreenSharedViewModel(
                graph.commentEventProvider.get(), graph.communityEventBusProvider.get(), graph.dispatcherProvider.get(),
                graph.navigatorProvider.get(), graph.postInteractor(), loyalty.terms.LocalConfigUseCase(graph.configRepository()),
                post.GetPostUseCase(posts), post.FirstTimeFullScreenUseCase(app.data.impl.FirstStoreRepository(graph.sessionProviderProvider.get())),
                app.user.injection.GetUsersAndCommunityForMentionsUseCase(graph.userRepository()),
                app.search.hashtags.GetTrendingHashTagsUseCase(app.search.data.SearchNetworkRepository(
                    searchdatasource.SearchNetworkDataSource(graph.searchApi()), graph.dispatcherProvider.get(), app.search.data.ResponseWrapper())),
                app.general.extensions.Resource(graph.context()), graph.analyticsTrackerProvider.get(), post.PostRepositoryUseCase(posts),
                pe.ToolTipSessionCacheRepository(graph.toolTipSessionCacheProvider.get()), referral.cache.ReferralConfigDelegate(graph.referralRepository()),
                savedStateHandle,
            )
        },
        "com.zalroria.coto.splashnointernet.presentation.viewmodel.NoInternetViewModelImpl" to Provider {
            // This entry builds its own ConnectivityMonitor over context(), separate from the one
            // in the connectivity-monitor entry above.
            NoInternetViewModelImpl(
                singletonComponent.dispatcherProvider.get(),
                singletonComponent.navigatorProvider.get(),
                app.selvanix.ConnectivityMonitor(singletonComponent.context()),
            )
        },
        // Account: welcome, sign-up and sign-in, onboarding
        "com.zalroria.coto.auth.welcome.presentation.viewmodels.WelcomeAuthViewModel" to Provider {
            val graph = singletonComponent
            // configRepository() is called three separate times here: for the terms-and-conditions
            // repository, for the privacy-policy use case and for LocalConfigUseCase. Each wrapper
            // receives whatever that accessor returns. PermissionConfigRepository wraps the
            // session provider's value.
            com.zalroria.coto.auth.welcome.presentation.viewmodels.WelcomeAuthViewModel(
                graph.dispatcherProvider.get(), graph.navigatorProvider.get(),
                app.auth2.DelegatingUseCase(app.auth.TermsAndConditionsUrlRepository(graph.configRepository())),
                app.auth2.GetPrivacyPolicyURLUseCase(graph.configRepository()), loyalty.terms.LocalConfigUseCase(graph.configRepository()),
                app.general.extensions.RemoteImageHandler(graph.context()), graph.analyticsTrackerProvider.get(),
                app.data.impl.PermissionConfigRepository(graph.sessionProviderProvider.get()),
            )
        },
        "com.zalroria.coto.feature.appbenefits.presentation.viewmodels.BenefitViewModelImpl" to Provider {
            // GetBenefitsUseCase takes its own dispatcher value, and the view model takes another.
            // Navigator and analytics come straight from their provider fields.
            com.zalroria.coto.feature.appbenefits.presentation.viewmodels.BenefitViewModelImpl(
                app.benefits.usecase.GetBenefitsUseCase(singletonComponent.configRepository(), singletonComponent.dispatcherProvider.get()),
                singletonComponent.dispatcherProvider.get(), singletonComponent.navigatorProvider.get(), singletonComponent.analyticsTrackerProvider.get(),
            )
        },
        "com.zalroria.coto.features.genderselection.presentation.viewmodel.genderselection.GenderViewModelImpl" to Provider {
            val graph = singletonComponent
            // GetGenderListUseCase is built from four parts: a GenderListRepositoryImpl over a new
            // DefaultGenderProvider, a dispatcher, a GetGenderSelectionConfigUseCase with its own
            // new GenderSelectionMapper, and ListResultFactory. ListResultFactory is named without
            // parentheses, so an existing value is passed.
            com.zalroria.coto.features.genderselection.presentation.viewmodel.genderselection.GenderViewModelImpl(
                app.gender.domain.GetGenderListUseCase(
                    genderlist.GenderListRepositoryImpl(gender.DefaultGenderProvider()), graph.dispatcherProvider.get(),
                    app.gender.domain.GetGenderSelectionConfigUseCase(graph.configRepository(), graph.dispatcherProvider.get(), listresult.GenderSelectionMapper()),
                    listresult.ListResultFactory,
                ),
                graph.dispatcherProvider.get(), graph.navigatorProvider.get(), graph.analyticsTrackerProvider.get(),
            )
        },
        "com.zalroria.coto.features.genderselection.presentation.viewmodel.gendererror.GenderErrorViewModelImpl" to Provider {
            // savedStateHandle is the third argument here. verificationRetryUseCase() comes from
            // the graph's accessor method rather than a provider field.
            com.zalroria.coto.features.genderselection.presentation.viewmodel.gendererror.GenderErrorViewModelImpl(
                singletonComponent.dispatcherProvider.get(), singletonComponent.navigatorProvider.get(), savedStateHandle,
                singletonComponent.verificationRetryUseCase(),
            )
        },
        "com.zalroria.coto.auth.authlanding.presentation.viewmodel.AuthLandingViewModelImpl" to Provider {
            val graph = singletonComponent
            // ConfigSyncRepository combines a new LoginModeSourceImpl, a dispatcher,
            // configRepository() and a new SessionStoreImpl. Every get() therefore creates fresh
            // login-mode and session-store objects for this view model. savedStateHandle is the
            // first argument.
            com.zalroria.coto.auth.authlanding.presentation.viewmodel.AuthLandingViewModelImpl(
                savedStateHandle,
                app.auth2.GetLoginMethodsUseCase(app.auth.ConfigSyncRepository(
                    app.auth.local.LoginModeSourceImpl(), graph.dispatcherProvider.get(), graph.configRepository(), app.data.impl.SessionStoreImpl())),
                graph.dispatcherProvider.get(), app.auth2.DelegatingUseCase(app.auth.TermsAndConditionsUrlRepository(graph.configRepository())),
                app.auth2.GetPrivacyPolicyURLUseCase(graph.configRepository()),
                loyalty.terms.CheckEmailAuthenticationUseCase(graph.configRepository(), graph.dispatcherProvider.get()),
                graph.navigatorProvider.get(), graph.analyticsTrackerProvider.get(),
            )
        },
        "com.zalroria.coto.auth.gmaillogin.presentation.viewmodel.GmailViewModelImpl" to Provider {
            // also runs after the constructor returns, so userNavigationController is assigned
            // only once construction has finished. Code run by the constructor or init blocks
            // cannot read it yet. The property must be writable from here.
            com.zalroria.coto.auth.gmaillogin.presentation.viewmodel.GmailViewModelImpl(
                singletonComponent.dispatcherProvider.get(), app.auth2.AuthSessionProvider(singletonComponent.authNetworkRepository()),
                singletonComponent.analyticsTrackerProvider.get(),
            ).also { it.userNavigationController = singletonComponent.userNavigationControllerProvider.get() }
        },
        "com.zalroria.coto.auth.emaillogin.presentation.viewmodel.LoginWithEmailViewModel" to Provider {
            val graph = singletonComponent
            // repository is read once from authNetworkRepository() and shared by
            // AuthNetworkProvider and AuthTokenProvider, so both wrappers use one network
            // repository object.
            val repository = graph.authNetworkRepository()
            // As in the Gmail entry, the navigation controller is set through also after
            // construction. InputValidator gets its own new Resource over context().
            com.zalroria.coto.auth.emaillogin.presentation.viewmodel.LoginWithEmailViewModel(
                savedStateHandle, graph.dispatcherProvider.get(), graph.navigatorProvider.get(), app.auth2.AuthNetworkProvider(repository),
                app.auth2.AuthTokenProvider(repository), app.auth2.DelegatingUseCase(app.auth.TermsAndConditionsUrlRepository(graph.configRepository())),
                app.login.InputValidator(app.general.extensions.Resource(graph.context())), graph.analyticsTrackerProvider.get(),
            ).also { it.userNavigationController = graph.userNavigationControllerProvider.get() }
        },
        "com.zalroria.coto.auth.emailloginwithvalidation.presentation.viewmodel.LoginWithEmailValidationViewModel" to Provider {
            val graph = singletonComponent
            // repository is shared by AuthDeviceProvider and AuthConfigProvider, so the validation
            // login's device and config calls go through one repository object.
            val repository = graph.authNetworkRepository()
            // The argument order differs from the plain email login entry in the third and fourth
            // auth wrappers. Each entry has to match its own constructor, since the arguments are
            // positional.
            com.zalroria.coto.auth.emailloginwithvalidation.presentation.viewmodel.LoginWithEmailValidationViewModel(
                savedStateHandle, graph.dispatcherProvider.get(), graph.navigatorProvider.get(), app.auth2.AuthDeviceProvider(repository),
                app.auth2.AuthConfigProvider(repository), app.auth2.DelegatingUseCase(app.auth.TermsAndConditionsUrlRepository(graph.configRepository())),
                app.login.InputValidator(app.general.extensions.Resource(graph.context())), graph.analyticsTrackerProvider.get(),
            ).also { it.userNavigationController = graph.userNavigationControllerProvider.get() }
        },
        "com.zalroria.coto.auth.emailloginwithvalidation.presentation.viewmodel.SetUpPasswordViewModel" to Provider {
            val graph = singletonComponent
            // AuthConfigProvider wraps a fresh authNetworkRepository() call here, with no local
            // shared by other arguments. The navigation controller is again assigned after
            // construction.
            com.zalroria.coto.auth.emailloginwithvalidation.presentation.viewmodel.SetUpPasswordViewModel(
                savedStateHandle, graph.dispatcherProvider.get(), app.auth2.AuthConfigProvider(graph.authNetworkRepository()),
                app.auth2.DelegatingUseCase(app.auth.TermsAndConditionsUrlRepository(graph.configRepository())),
                app.login.InputValidator(app.general.extensions.Resource(graph.context())), graph.analyticsTrackerProvider.get(),
            ).also { it.userNavigationController = graph.userNavigationControllerProvider.get() }
        },
        "com.zalroria.coto.auth.mobilelogin.presentation.viewmodel.LoginWithMobileViewModelImpl" to Provider {
            val graph = singletonComponent
            // countryDataSource() makes a new DefaultCountryDataSourceImpl, with its own
            // CountryListSourceImpl and Gson, every time this provider runs. savedStateHandle sits
            // in the fifth position.
            com.zalroria.coto.auth.mobilelogin.presentation.viewmodel.LoginWithMobileViewModelImpl(
                graph.dispatcherProvider.get(), graph.navigatorProvider.get(), app.auth2.AuthUserProvider(graph.authNetworkRepository()),
                app.auth2.DelegatingUseCase(app.auth.TermsAndConditionsUrlRepository(graph.configRepository())), savedStateHandle,
                countryDataSource(), app.login.InputValidator(app.general.extensions.Resource(graph.context())), graph.analyticsTrackerProvider.get(),
            )
        },
        "com.zalroria.coto.auth.mobilelogin.presentation.viewmodel.EnterOTPViewModelImpl" to Provider {
            val graph = singletonComponent
            // repository is shared by four wrappers below: AuthTokenProvider, AuthUserProvider,
            // AuthDeviceProvider and AuthDispatcherProvider. All four therefore talk to one
            // network repository object.
            val repository = graph.authNetworkRepository()
            // verification is a single FacialRecognitionDataHolder over
            // facialRecognitionRepository(). It is passed to two of the view model's parameters,
            // so both slots hold the same object.
            val verification = app.cylalor.FacialRecognitionDataHolder(graph.facialRecognitionRepository())
            // Two separate Resource objects are made over context(): one inside InputValidator and
            // one passed directly as the last argument. countryDataSource() adds its own new
            // country source. The navigation controller is set after construction, through also.
            com.zalroria.coto.auth.mobilelogin.presentation.viewmodel.EnterOTPViewModelImpl(
                graph.dispatcherProvider.get(), graph.navigatorProvider.get(), app.auth2.AuthTokenProvider(repository),
                app.auth2.AuthUserProvider(repository), verification, app.auth2.AuthDeviceProvider(repository),
                app.login.InputValidator(app.general.extensions.Resource(graph.context())), graph.analyticsTrackerProvider.get(),
                savedStateHandle, graph.verificationRetryUseCase(), verification, countryDataSource(),
                app.auth2.AuthDispatcherProvider(repository), app.general.extensions.Resource(graph.context()),
            ).also { it.userNavigationController = graph.userNavigationControllerProvider.get() }
        },
        "com.zalroria.coto.feature.countriesdata.presentation.viewmodels.NumberScreenViewModelImpl" to Provider {
            // countriesRepository() calls countryDataSource() internally, and countryDataSource()
            // is called again here. GetDefaultCountryUseCase therefore receives two separate
            // DefaultCountryDataSourceImpl objects, one inside the repository and one passed
            // directly, each with its own CountryListSourceImpl and Gson.
            com.zalroria.coto.feature.countriesdata.presentation.viewmodels.NumberScreenViewModelImpl(
                singletonComponent.dispatcherProvider.get(), app.auth2.GetDefaultCountryUseCase(countriesRepository(), countryDataSource()),
            )
        },
        "com.zalroria.coto.feature.countriesdata.presentation.viewmodels.CountryCodeViewModelImpl" to Provider {
            // IoDispatchedUseCase wraps a new countriesRepository(), which itself makes a new
            // country data source, list source and Gson on each get().
            com.zalroria.coto.feature.countriesdata.presentation.viewmodels.CountryCodeViewModelImpl(
                singletonComponent.dispatcherProvider.get(), app.auth2.IoDispatchedUseCase(countriesRepository()),
            )
        },
        "com.zalroria.coto.auth.forgotpassword.presentation.viewmodels.ForgotPasswordViewModelImpl" to Provider {
            // SessionProvider2 wraps authNetworkRepository(). InputValidator gets a new Resource
            // over context(). savedStateHandle is the last argument.
            com.zalroria.coto.auth.forgotpassword.presentation.viewmodels.ForgotPasswordViewModelImpl(
                singletonComponent.dispatcherProvider.get(), singletonComponent.navigatorProvider.get(),
                app.auth2.SessionProvider2(singletonComponent.authNetworkRepository()),
                app.login.InputValidator(app.general.extensions.Resource(singletonComponent.context())), savedStateHandle,
            )
        },
        "com.zalroria.coto.auth.forgotpassword.presentation.viewmodels.ForgotPasswordSuccessViewModel" to Provider {
            // Built only from the dispatcher and navigator values.
            com.zalroria.coto.auth.forgotpassword.presentation.viewmodels.ForgotPasswordSuccessViewModel(
                singletonComponent.dispatcherProvider.get(), singletonComponent.navigatorProvider.get(),
            )
        },
        "com.zalroria.coto.features.user.setusername.presentation.viewmodel.SetUserNameViewModelImpl" to Provider {
            val graph = singletonComponent
            // SetUserNameUseCase is built inside-out. SetUserNameDataSourceImpl takes userApi(),
            // accountRepository() and the token store. SetUserNameRepositoryImpl adds a dispatcher
            // and userMapper(). The use case adds a CommunityUserProvider and a third dispatcher
            // value. Two referral objects are made: ReferralConfigDelegate over
            // referralRepository(), and ReferralConfigCacheImpl over the referral config store's
            // value.
            com.zalroria.coto.features.user.setusername.presentation.viewmodel.SetUserNameViewModelImpl(
                username.usecase.SetUserNameUseCase(
                    user.username.repository.SetUserNameRepositoryImpl(
                        user.username.data.SetUserNameDataSourceImpl(graph.userApi(), graph.accountRepository(), graph.tokenStoreProvider.get()),
                        graph.dispatcherProvider.get(), graph.userMapper()),
                    app.user.injection.CommunityUserProvider(graph.userRepository()), graph.dispatcherProvider.get()),
                graph.dispatcherProvider.get(), graph.navigatorProvider.get(), savedStateHandle,
                username.validation.UsernameValidator(app.general.extensions.Resource(graph.context())), graph.analyticsTrackerProvider.get(),
                referral.cache.ReferralConfigDelegate(graph.referralRepository()),
                loyalty.terms.GetPersonaliseLandingUseCase(graph.configRepository(), graph.dispatcherProvider.get()),
                referral.cache.ReferralConfigCacheImpl(graph.referralConfigStoreProvider.get()),
                auth.repository.AuthRepositoryImpl(graph.userRepository()),
                pe.ToolTipSessionCacheRepository(graph.toolTipSessionCacheProvider.get()),
            )
        },
        "com.zalroria.coto.features.user.quatatro.presentation.viewmodels.PersonalizeLandingViewModel" to Provider {
            // Takes dispatcher, navigator and analytics values only, in that order.
            com.zalroria.coto.features.user.quatatro.presentation.viewmodels.PersonalizeLandingViewModel(
                singletonComponent.dispatcherProvider.get(), singletonComponent.navigatorProvider.get(), singletonComponent.analyticsTrackerProvider.get(),
            )
        },
        "com.zalroria.coto.features.user.evrelio.presentation.viewmodel.PersonalizePrivacyViewModelImpl" to Provider {
            val graph = singletonComponent
            // userId is shared by GetPrivacyOptionListUseCase and SetPrivacyStateUseCase, so
            // reading and setting privacy work with one user provider. personalizeRepository() is
            // called once for each use case.
            val userId = app.user.injection.CommunityUserProvider(graph.userRepository())
            // GetPrivacyOptionListUseCase takes its own SearchUseCase and a new
            // PrivacyOptionMapper. GetHistorySettingsUseCase reads configRepository() with yet
            // another dispatcher value.
            com.zalroria.coto.features.user.evrelio.presentation.viewmodel.PersonalizePrivacyViewModelImpl(
                personalize.usecases.GetPrivacyOptionListUseCase(graph.personalizeRepository(), userId, app.user.injection.SearchUseCase(graph.userRepository()),
                    app.personalize.mapper.PrivacyOptionMapper(), graph.dispatcherProvider.get()),
                personalize.usecases.SetPrivacyStateUseCase(graph.personalizeRepository(), userId, graph.dispatcherProvider.get()),
                graph.dispatcherProvider.get(), graph.navigatorProvider.get(), graph.analyticsTrackerProvider.get(),
                loyalty.terms.GetHistorySettingsUseCase(graph.configRepository(), graph.dispatcherProvider.get()),
            )
        },
        "com.zalroria.coto.features.user.evvilio.presentation.viewmodel.PersonalizeHistoryViewModelImpl" to Provider {
            val graph = singletonComponent
            // userId is shared by SetCanKeepHistoryUseCase and GetUserHistoryUseCase, so both
            // history operations see the same user provider object.
            val userId = app.user.injection.CommunityUserProvider(graph.userRepository())
            // GetUserHistoryUseCase takes userId first, then a new SearchUseCase and a dispatcher.
            // The view model gets a separate dispatcher value as its second argument.
            com.zalroria.coto.features.user.evvilio.presentation.viewmodel.PersonalizeHistoryViewModelImpl(
                personalize.usecases.SetCanKeepHistoryUseCase(graph.personalizeRepository(), userId, graph.dispatcherProvider.get()),
                graph.dispatcherProvider.get(),
                personalize.usecases.GetUserHistoryUseCase(userId, app.user.injection.SearchUseCase(graph.userRepository()), graph.dispatcherProvider.get()),
                graph.navigatorProvider.get(), graph.analyticsTrackerProvider.get(),
            )
        },
        "com.zalroria.coto.features.user.torlazo.presentation.viewmodels.WelcomeLandingViewModelImpl" to Provider {
            // WelcomeLandingViewModelImpl takes the user navigation controller as a constructor
            // argument, unlike the login entries, which assign it afterwards through also.
            com.zalroria.coto.features.user.torlazo.presentation.viewmodels.WelcomeLandingViewModelImpl(
                app.config.usecases.GetWelcomeScreenConfigUseCase(singletonComponent.configRepository(), singletonComponent.dispatcherProvider.get()),
                singletonComponent.dispatcherProvider.get(), singletonComponent.userNavigationControllerProvider.get(),
                singletonComponent.analyticsTrackerProvider.get(),
            )
        },
        "com.zalroria.valnerio.viewmodels.AskContactPermissionsViewModelImpl" to Provider {
            // ContactsPermissionUseCase is three objects deep: ContactsPermissionStore over the
            // session provider's value, then ContactStoreHolder, then the use case.
            // ContactsSyncSchedulerImpl is passed directly here, not wrapped in
            // ContactsSyncWorkerUseCase as in the splash entry.
            com.zalroria.valnerio.viewmodels.AskContactPermissionsViewModelImpl(
                singletonComponent.navigatorProvider.get(), singletonComponent.dispatcherProvider.get(),
                app.contacts3.ContactsPermissionUseCase(app.contacts.data.ContactStoreHolder(app.contacts5.ContactsPermissionStore(singletonComponent.sessionProviderProvider.get()))),
                singletonComponent.analyticsTrackerProvider.get(), app.contactsync.ContactsSyncSchedulerImpl(singletonComponent.context()),
            )
        },
        "com.zalroria.coto.features.user.dormelix.presentation.viewmodel.PersonalizeInterestViewModelImpl" to Provider {
            val graph = singletonComponent
            // userId is shared by SetInterestListUseCase and the view model's own userId
            // parameter.
            val userId = app.user.injection.CommunityUserProvider(graph.userRepository())
            // CommunityPersonalizationRepositoryImpl is built here over the community API
            // provider's value. Its PaginatedContentMapper combines three mappers:
            // CategoryListMapper with a SubCategoryMapper, CommunityMapping over
            // communityMapper(), and UserListMapper2 over userMapper(). Every get() makes a new
            // repository and mapper set.
            com.zalroria.coto.features.user.dormelix.presentation.viewmodel.PersonalizeInterestViewModelImpl(
                app.community.coroutines.CommunityPersonalizationRepositoryImpl(
                    graph.communityApiProvider.get(), graph.dispatcherProvider.get(),
                    app.content.di.PaginatedContentMapper(
                        category.mapper.CategoryListMapper(category.mapper.SubCategoryMapper()),
                        app.content.di.CommunityMapping(graph.communityMapper()), app.user.data.UserListMapper2(graph.userMapper()),
                    ),
                ),
                graph.dispatcherProvider.get(), graph.navigatorProvider.get(),
                personalize.usecases.SetInterestListUseCase(graph.personalizeRepository(), userId, graph.dispatcherProvider.get()),
                graph.analyticsTrackerProvider.get(), userId, app.user.injection.SearchUseCase(graph.userRepository()),
                loyalty.terms.GetHistorySettingsUseCase(graph.configRepository(), graph.dispatcherProvider.get()),
            )
        },
        "com.zalroria.coto.features.user.fetchcontacts.presentation.viewmodels.FindYourFriendsViewModelImpl" to Provider {
            val graph = singletonComponent
            // configRepository() backs two use cases here: GetFindYourFriendsConfigUseCase and
            // GetHistorySettingsUseCase, each with its own dispatcher value. The contacts
            // permission and sync objects repeat the chains from the splash and permission entries
            // as new objects.
            com.zalroria.coto.features.user.fetchcontacts.presentation.viewmodels.FindYourFriendsViewModelImpl(
                app.config.usecases.GetFindYourFriendsConfigUseCase(graph.configRepository(), graph.dispatcherProvider.get()),
                graph.dispatcherProvider.get(), graph.navigatorProvider.get(),
                loyalty.terms.GetHistorySettingsUseCase(graph.configRepository(), graph.dispatcherProvider.get()),
                app.contacts3.ContactsPermissionUseCase(app.contacts.data.ContactStoreHolder(app.contacts5.ContactsPermissionStore(graph.sessionProviderProvider.get()))),
                syncworker.ContactsSyncWorkerUseCase(app.contactsync.ContactsSyncSchedulerImpl(graph.context())),
                contactsync.ContactsSyncDataSourceImpl(graph.sessionProviderProvider.get()), graph.analyticsTrackerProvider.get(),
            )
        },
        "com.zalroria.valnerio.viewmodels.RecommendationConnectionViewModelImpl" to Provider {
            val graph = singletonComponent
            // contacts is read once from contactNetworkRepository(). It is shared by
            // ContactSyncUseCase, ContactNetworkClient, ConnectBulkContactsUseCase and
            // ContactUploadUseCase, so the four contact operations use one repository object.
            val contacts = graph.contactNetworkRepository()
            // userRepository() is called four times, for CommunityUserProvider, SearchUseCase,
            // ContactStoreProvider and UserSearchFactory. contactsSyncDataSource() and
            // contactFetchRepository() come from the graph's accessors.
            com.zalroria.valnerio.viewmodels.RecommendationConnectionViewModelImpl(
                app.user.injection.CommunityUserProvider(graph.userRepository()), app.userlist.flow.ConnectionSession(),
                app.user.injection.SearchUseCase(graph.userRepository()), app.userlist.mapper.CardStateFactory(),
                app.contacts3.ContactSyncUseCase(contacts), app.contacts3.ContactNetworkClient(contacts),
                app.contacts3.ConnectBulkContactsUseCase(contacts), app.contacts3.ContactStoreProvider(graph.userRepository()),
                app.user.injection.UserSearchFactory(graph.userRepository()), graph.dispatcherProvider.get(),
                app.contacts3.ContactListUseCase(graph.contactFetchRepository()), graph.contactsSyncDataSource(),
                app.contacts3.ContactUploadUseCase(contacts), graph.navigatorProvider.get(),
            )
        },
        "com.zalroria.coto.feature.search.category.presentation.viewmodel.BrowseCategoriesViewModelImpl" to Provider {
            val graph = singletonComponent
            // create(CommunityFeedApi::class.java) is called on the home retrofit provider's value
            // on every get(), so each view model receives its own API object. CommunityFeedUseCase
            // and InterestFeedUseCase each call feedMapper() separately. savedStateHandle is the
            // last argument.
            com.zalroria.coto.feature.search.category.presentation.viewmodel.BrowseCategoriesViewModelImpl(
                usecase.CommunityFeedUseCase(
                    graph.homeRetrofitProvider.get().create(app.community.network.CommunityFeedApi::class.java), graph.feedMapper(),
                    graph.dispatcherProvider.get(),
                ),
                usecase.InterestFeedUseCase(graph.searchApi(), graph.feedMapper(), graph.dispatcherProvider.get()),
                graph.dispatcherProvider.get(), graph.navigatorProvider.get(), community.cards.FeedRowStateMapper(),
                graph.analyticsTrackerProvider.get(), savedStateHandle,
            )
        },
        // Profile: verification, profile, settings
        "com.zalroria.coto.features.facialrecognitionintro.presentation.viewmodel.FacialRecognitionIntroViewModelImpl" to Provider {
            val graph = singletonComponent
            // Two separate UserVideoMapper objects are made: one for
            // FacialRecognitionEnabledChecker and one for GetFacialIntroTitlesUseCase. The latter
            // also builds FacialVerificationStrings over a ResourceProvider around context().
            com.zalroria.coto.features.facialrecognitionintro.presentation.viewmodel.FacialRecognitionIntroViewModelImpl(
                graph.dispatcherProvider.get(), graph.navigatorProvider.get(), app.cylalor.FacialRecognitionEnabledChecker(app.veldevio.UserVideoMapper()),
                app.cylalor.GetFacialIntroTitlesUseCase(app.veldevio.UserVideoMapper(), app.verification.text.FacialVerificationStrings(app.injection4.ResourceProvider(graph.context()))),
                graph.analyticsTrackerProvider.get(),
            )
        },
        "com.zalroria.coto.features.obrerio.presentation.viewmodel.FacialCaptureViewModelImpl" to Provider {
            val graph = singletonComponent
            // GetFacialRecognitionConfigUseCase reads configRepository() with its own dispatcher
            // value. verificationRetryUseCase() is taken from the graph's accessor as the last
            // argument.
            com.zalroria.coto.features.obrerio.presentation.viewmodel.FacialCaptureViewModelImpl(
                app.cylalor.GetFacialRecognitionConfigUseCase(graph.configRepository(), graph.dispatcherProvider.get()),
                graph.dispatcherProvider.get(), graph.navigatorProvider.get(), graph.verificationRetryUseCase(),
            )
        },
        "com.zalroria.coto.features.facialcaptureverification.presentation.viewmodel.FacialVerificationProgressViewModelImpl" to Provider {
            val graph = singletonComponent
            // UploadUserFacialVideoUseCase wraps facialRecognitionRepository(). The config holder
            // comes from facialRecognitionConfigHolderProvider. savedStateHandle is the last of
            // eleven arguments, and CommunityUserProvider and SearchUseCase each wrap a separate
            // userRepository() call.
            com.zalroria.coto.features.facialcaptureverification.presentation.viewmodel.FacialVerificationProgressViewModelImpl(
                veldevio.UploadUserFacialVideoUseCase(graph.facialRecognitionRepository()),
                app.cylalor.GetFacialRecognitionConfigUseCase(graph.configRepository(), graph.dispatcherProvider.get()),
                app.user.injection.CommunityUserProvider(graph.userRepository()), app.user.injection.SearchUseCase(graph.userRepository()),
                graph.dispatcherProvider.get(), graph.navigatorProvider.get(), graph.verificationRetryUseCase(),
                app.cylalor.FacialRecognitionEnabledChecker(app.veldevio.UserVideoMapper()), graph.facialRecognitionConfigHolderProvider.get(),
                graph.analyticsTrackerProvider.get(), savedStateHandle,
            )
        },
        "com.zalroria.coto.features.obretec.presentation.viewmodel.FacialVerificationSuccessViewModelImpl" to Provider {
            // Takes only a new FacialRecognitionEnabledChecker and the user navigation controller,
            // both passed to the constructor.
            com.zalroria.coto.features.obretec.presentation.viewmodel.FacialVerificationSuccessViewModelImpl(
                app.cylalor.FacialRecognitionEnabledChecker(app.veldevio.UserVideoMapper()), singletonComponent.userNavigationControllerProvider.get(),
            )
        },
        "com.zalroria.coto.features.obretec.presentation.viewmodel.FacialVerificationFailedViewModelImpl" to Provider {
            val graph = singletonComponent
            // GetSupportEmailUseCase wraps configRepository() without a dispatcher. The Resource
            // helper and the enabled checker are new objects on each get().
            com.zalroria.coto.features.obretec.presentation.viewmodel.FacialVerificationFailedViewModelImpl(
                graph.dispatcherProvider.get(), graph.navigatorProvider.get(), app.cylalor.FacialRecognitionEnabledChecker(app.veldevio.UserVideoMapper()),
                graph.analyticsTrackerProvider.get(), graph.verificationRetryUseCase(), app.general.extensions.Resource(graph.context()),
                loyalty.terms.GetSupportEmailUseCase(graph.configRepository()),
            )
        },
        "com.zalroria.coto.features.facialverificationfallback.presentation.viewmodel.FacialVerificationFallbackViewModelImpl" to Provider {
            val graph = singletonComponent
            // FacialRecognitionDataHolder wraps facialRecognitionRepository(). AccountIdValidator
            // gets a new Resource over context(). savedStateHandle comes fifth, before
            // verificationRetryUseCase().
            com.zalroria.coto.features.facialverificationfallback.presentation.viewmodel.FacialVerificationFallbackViewModelImpl(
                graph.dispatcherProvider.get(), app.cylalor.FacialRecognitionDataHolder(graph.facialRecognitionRepository()), graph.navigatorProvider.get(),
                app.validation.AccountIdValidator(app.general.extensions.Resource(graph.context())), savedStateHandle, graph.verificationRetryUseCase(),
            )
        },
        "com.zalroria.coto.features.userprofile.profilesettings.presentations.viewmodel.UserProfileSettingsViewModelImpl" to Provider {
            val graph = singletonComponent
            // users is read once and shared by SearchUseCase, CommunityUserProvider and
            // CurrentUserProvider, so the three user wrappers use one repository object.
            val users = graph.userRepository()
            // BuildConfigRepositoryImpl wraps the local config provider's value.
            // ClearUserDataUseCase wraps authTokenStore(). The terms and privacy URLs come from
            // two separate configRepository() calls.
            com.zalroria.coto.features.userprofile.profilesettings.presentations.viewmodel.UserProfileSettingsViewModelImpl(
                graph.dispatcherProvider.get(), graph.navigatorProvider.get(), app.user.injection.SearchUseCase(users),
                app.user.injection.CommunityUserProvider(users), app.user.injection.GetLoginModeUseCase(graph.settingsRepository()),
                app.user.injection.CurrentUserProvider(users), app.auth2.ClearUserDataUseCase(graph.authTokenStore()),
                app.auth2.DelegatingUseCase(app.auth.TermsAndConditionsUrlRepository(graph.configRepository())),
                app.auth2.GetPrivacyPolicyURLUseCase(graph.configRepository()), buildconfig.data.BuildConfigRepositoryImpl(graph.localConfigProvider.get()),
                loyalty.terms.GetHistorySettingsUseCase(graph.configRepository(), graph.dispatcherProvider.get()),
                contactsync.ContactsSyncDataSourceImpl(graph.sessionProviderProvider.get()), graph.analyticsTrackerProvider.get(),
            )
        },
        "com.zalroria.coto.features.userprofile.history.presentations.viewmodel.UserProfileHistoryViewModelImpl" to Provider {
            val graph = singletonComponent
            // userId is shared by SetCanKeepHistoryUseCase and the GetUserHistoryUseCase nested
            // inside GetHistoryOptionListUseCase.
            val userId = app.user.injection.CommunityUserProvider(graph.userRepository())
            // GetHistoryOptionListUseCase takes personalizeRepository(), a new
            // HistoryOptionMapper, a GetUserHistoryUseCase and a dispatcher, in that order.
            // InjectedPresenter is a new no-argument object.
            com.zalroria.coto.features.userprofile.history.presentations.viewmodel.UserProfileHistoryViewModelImpl(
                personalize.usecases.SetCanKeepHistoryUseCase(graph.personalizeRepository(), userId, graph.dispatcherProvider.get()),
                personalize.usecases.GetHistoryOptionListUseCase(graph.personalizeRepository(), app.personalize.mapper.HistoryOptionMapper(),
                    personalize.usecases.GetUserHistoryUseCase(userId, app.user.injection.SearchUseCase(graph.userRepository()), graph.dispatcherProvider.get()),
                    graph.dispatcherProvider.get()),
                app.injection5.InjectedPresenter(), graph.dispatcherProvider.get(), graph.navigatorProvider.get(),
            )
        },
        "com.zalroria.coto.features.userprofile.visibility.presentations.viewmodel.UserProfileVisibilityViewModel" to Provider {
            val graph = singletonComponent
            // userId is shared by GetPrivacyOptionListUseCase and SetPrivacyStateUseCase, as in
            // the privacy entry of the account group.
            val userId = app.user.injection.CommunityUserProvider(graph.userRepository())
            // The wrapper chain matches PersonalizePrivacyViewModelImpl's, but this view model
            // takes no analytics or history-settings use case.
            com.zalroria.coto.features.userprofile.visibility.presentations.viewmodel.UserProfileVisibilityViewModel(
                personalize.usecases.GetPrivacyOptionListUseCase(graph.personalizeRepository(), userId, app.user.injection.SearchUseCase(graph.userRepository()),
                    app.personalize.mapper.PrivacyOptionMapper(), graph.dispatcherProvider.get()),
                personalize.usecases.SetPrivacyStateUseCase(graph.personalizeRepository(), userId, graph.dispatcherProvider.get()),
                graph.dispatcherProvider.get(), graph.navigatorProvider.get(),
            )
        },
        "com.zalroria.coto.features.userprofile.resetpassword.presentation.viewmodel.PrivacyAndSettingPasswordViewModelImpl" to Provider {
            val graph = singletonComponent
            // LocalConfigProvider wraps authNetworkRepository(). PasswordValidator gets a new
            // Resource over context().
            com.zalroria.coto.features.userprofile.resetpassword.presentation.viewmodel.PrivacyAndSettingPasswordViewModelImpl(
                graph.dispatcherProvider.get(), app.auth2.LocalConfigProvider(graph.authNetworkRepository()), graph.navigatorProvider.get(),
                app.validation2.PasswordValidator(app.general.extensions.Resource(graph.context())),
            )
        },
        "com.zalroria.coto.features.userprofile.deleteprofile.presentation.viewmodels.DeleteProfileViewModelImpl" to Provider {
            val graph = singletonComponent
            // UserRemoteSourceFactory and CommunityUserProvider each wrap a separate
            // userRepository() call. ClearUserDataUseCase and ContactsSyncDataSourceImpl are made
            // new here as well.
            com.zalroria.coto.features.userprofile.deleteprofile.presentation.viewmodels.DeleteProfileViewModelImpl(
                graph.dispatcherProvider.get(), graph.navigatorProvider.get(), app.user.injection.UserRemoteSourceFactory(graph.userRepository()),
                app.user.injection.CommunityUserProvider(graph.userRepository()), app.auth2.ClearUserDataUseCase(graph.authTokenStore()),
                contactsync.ContactsSyncDataSourceImpl(graph.sessionProviderProvider.get()), graph.analyticsTrackerProvider.get(),
            )
        },
        "com.zalroria.coto.features.userprofile.editprofile.presentation.viewmodels.EditUserProfileViewModelImpl" to Provider {
            val graph = singletonComponent
            // userId is passed directly to the view model and also inside SetUserNameUseCase, so
            // both see one CommunityUserProvider.
            val userId = app.user.injection.CommunityUserProvider(graph.userRepository())
            // FirstTimeProfileRepository wraps a UserImageUploader. That uploader combines
            // UploadUserImageNetworkDataSourceImpl, built over userConnectionApi() and context(),
            // with a dispatcher. The SetUserNameUseCase chain repeats the set-username entry's, as
            // new objects.
            com.zalroria.coto.features.userprofile.editprofile.presentation.viewmodels.EditUserProfileViewModelImpl(
                graph.navigatorProvider.get(), graph.dispatcherProvider.get(), app.user.injection.SearchUseCase(graph.userRepository()), userId,
                username.usecase.SetUserNameUseCase(
                    user.username.repository.SetUserNameRepositoryImpl(
                        user.username.data.SetUserNameDataSourceImpl(graph.userApi(), graph.accountRepository(), graph.tokenStoreProvider.get()),
                        graph.dispatcherProvider.get(), graph.userMapper()),
                    userId, graph.dispatcherProvider.get()),
                onboarding.FirstTimeProfileRepository(user.image.upload.UserImageUploader(
                    app.userimage.upload.UploadUserImageNetworkDataSourceImpl(graph.userConnectionApi(), graph.context()), graph.dispatcherProvider.get())),
                username.validation.UsernameValidator(app.general.extensions.Resource(graph.context())), graph.userEventProvider.get(),
            )
        },
        "com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserProfileViewModel" to Provider {
            val graph = singletonComponent
            // connectionRepository is shared by four wrappers: FetchUserConnectionAlt,
            // FetchUserConnectionQuaternary, SessionProviderFactory and UserInfoFactory.
            val connectionRepository = graph.userPersonalizationRepository()
            // Takes twenty-one positional arguments, with savedStateHandle first. Three loyalty
            // use cases each read configRepository() with their own dispatcher value.
            // LegacyConnectionStatusCacheAdapter is named through the import and wraps the
            // connection status cache provider's value.
            com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserProfileViewModel(
                savedStateHandle, graph.userEventProvider.get(), graph.dispatcherProvider.get(), graph.navigatorProvider.get(),
                app.user.injection.SearchUseCase(graph.userRepository()), app.user.injection.CommunityUserProvider(graph.userRepository()),
                loyalty.terms.LocalConfigUseCase(graph.configRepository()), app.general.extensions.Resource(graph.context()),
                loyalty.terms.GetTermsAndConditionForLoyaltyProgramUseCase(graph.configRepository(), graph.dispatcherProvider.get()),
                loyalty.terms.GetCotoRewardsPageUseCase(graph.configRepository(), graph.dispatcherProvider.get()),
                loyalty.terms.GetNftLandingPageUseCase(graph.configRepository(), graph.dispatcherProvider.get()),
                user.connection.usecase.FetchUserConnectionAlt(connectionRepository), user.connection.usecase.FetchUserConnectionQuaternary(connectionRepository),
                onboarding.PreferencesFirstTimeProvider(app.data.impl.FirstStoreRepository(graph.sessionProviderProvider.get())),
                app.user.injection.SessionProviderFactory(connectionRepository), app.user.injection.UserInfoFactory(connectionRepository),
                graph.analyticsTrackerProvider.get(), pe.ToolTipSessionCacheRepository(graph.toolTipSessionCacheProvider.get()),
                app.contacts3.ContactsPermissionUseCase(app.contacts.data.ContactStoreHolder(app.contacts5.ContactsPermissionStore(graph.sessionProviderProvider.get()))),
                LegacyConnectionStatusCacheAdapter(graph.connectionStatusCacheProvider.get()),
                app.contactsync.ContactsSyncSchedulerImpl(graph.context()),
                referral.cache.ReferralConfigCacheImpl(graph.referralConfigStoreProvider.get()),
            )
        },
        "com.zalroria.coto.features.common.userlisting.presentation.viewmodels.NftBottomSheetViewModelImpl" to Provider {
            // GetNftLandingPageUseCase gets its own dispatcher value. The view model's third
            // argument is a separate dispatcherProvider.get() call.
            com.zalroria.coto.features.common.userlisting.presentation.viewmodels.NftBottomSheetViewModelImpl(
                singletonComponent.navigatorProvider.get(),
                loyalty.terms.GetNftLandingPageUseCase(singletonComponent.configRepository(), singletonComponent.dispatcherProvider.get()),
                singletonComponent.dispatcherProvider.get(),
            )
        },
        "com.zalroria.coto.features.briritra.presentation.viewmodel.CoachCardViewModel" to Provider {
            val graph = singletonComponent
            // CoachCardApi is created on every get() from the post front-end retrofit provider's
            // value. CoachCardNetworkRepositoryImpl wraps the data source, a dispatcher and a
            // level chain built inside-out, LevelOneDependency first and LevelFourDependency
            // outermost. CoroutineDataSource wraps the repository.
            com.zalroria.coto.features.briritra.presentation.viewmodel.CoachCardViewModel(
                graph.dispatcherProvider.get(), graph.navigatorProvider.get(),
                loyalty.terms.GetCotoRewardsPageUseCase(graph.configRepository(), graph.dispatcherProvider.get()),
                app.dispatch.CoroutineDataSource(app.briritra.CoachCardNetworkRepositoryImpl(
                    app.briritra.network.CoachCardDataSourceImpl(graph.postFrontEndRetrofitProvider.get().create(app.briritra.network.CoachCardApi::class.java)),
                    graph.dispatcherProvider.get(),
                    di.levels.LevelFourDependency(di.levels.LevelThreeDependency(di.levels.LevelTwoDependency(di.levels.LevelOneDependency()))),
                )),
                graph.analyticsTrackerProvider.get(),
            )
        },
        "com.zalroria.coto.features.renratia.presentation.viewmodel.PassportFallbackViewModelImpl" to Provider {
            // verificationRetryUseCase() sits between the navigator and the dispatcher here, so
            // the argument order matches this constructor alone.
            com.zalroria.coto.features.renratia.presentation.viewmodel.PassportFallbackViewModelImpl(
                singletonComponent.navigatorProvider.get(), singletonComponent.verificationRetryUseCase(), singletonComponent.dispatcherProvider.get(),
            )
        },
        "com.zalroria.coto.features.torvarix.presentation.viewmodel.FaceVideoPreviewViewModel" to Provider {
            // savedStateHandle is the first argument, followed by navigator and dispatcher.
            com.zalroria.coto.features.torvarix.presentation.viewmodel.FaceVideoPreviewViewModel(
                savedStateHandle, singletonComponent.navigatorProvider.get(), singletonComponent.dispatcherProvider.get(),
            )
        },
        "com.zalroria.coto.features.renratia.presentation.viewmodel.CameraViewModelImpl" to Provider {
            // Only the dispatcher and navigator values are needed.
            com.zalroria.coto.features.renratia.presentation.viewmodel.CameraViewModelImpl(
                singletonComponent.dispatcherProvider.get(), singletonComponent.navigatorProvider.get(),
            )
        },
        "com.zalroria.coto.features.postinteraction.report.presentations.viewmodels.ReportViewModelImpl" to Provider {
            val graph = singletonComponent
            // posts is shared by GetFeedUseCase, MediaRepositoryAccess and LikesRepositoryAccess.
            val posts = graph.postPersonalizationNetworkRepository()
            // reports is read once from userReportRepository() and shared by DelegatingSource and
            // SourceHolder.
            val reports = graph.userReportRepository()
            // PlainInjectable is a new no-argument object on each get(). UserTokenProvider wraps
            // settingsRepository().
            com.zalroria.coto.features.postinteraction.report.presentations.viewmodels.ReportViewModelImpl(
                graph.dispatcherProvider.get(), graph.navigatorProvider.get(), post.GetFeedUseCase(posts),
                app.source.DelegatingSource(reports), post.MediaRepositoryAccess(posts), post.LikesRepositoryAccess(posts),
                app.source.SourceHolder(reports), app.user.injection.CommunityUserProvider(graph.userRepository()),
                app.user.injection.UserTokenProvider(graph.settingsRepository()), graph.analyticsTrackerProvider.get(),
                app.inject.plain.PlainInjectable(),
            )
        },
        "com.zalroria.coto.features.common.ixtania.presentation.viewmodel.ShareAndReferViewModel" to Provider {
            val graph = singletonComponent
            // The referral cache comes from referralConfigCacheProvider. GetShareLinkUseCase wraps
            // the community network repository, and CommunityRepositoryUseCase wraps
            // postPersonalizationNetworkRepository(). savedStateHandle is last.
            com.zalroria.coto.features.common.ixtania.presentation.viewmodel.ShareAndReferViewModel(
                graph.dispatcherProvider.get(), graph.navigatorProvider.get(), app.user.injection.UserSearchFactory(graph.userRepository()),
                graph.referralConfigCacheProvider.get(),
                loyalty.terms.GetTermsAndConditionForLoyaltyProgramUseCase(graph.configRepository(), graph.dispatcherProvider.get()),
                app.community.usecase.GetShareLinkUseCase(graph.communityNetworkRepositoryProvider.get()),
                post.CommunityRepositoryUseCase(graph.postPersonalizationNetworkRepository()),
                app.user.injection.CommunityUserProvider(graph.userRepository()), savedStateHandle,
            )
        },
        // --- Connect: in-app notifications ---
        "com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel" to Provider {
            val graph = singletonComponent
            // notifications is shared by UnreadNotificationsHolder, NotificationRepositoryHolder
            // and NotificationCountHolder.
            val notifications = graph.notificationRepository()
            // connections is shared by FetchUserConnection, FetchUserConnectionSecondary and
            // FetchUserConnectionAlt.
            val connections = graph.userPersonalizationRepository()
            // userId is passed directly to the view model and inside NotificationCountHolder, as
            // one object.
            val userId = app.user.injection.CommunityUserProvider(graph.userRepository())
            // mapper is used once, inside the socket repository below. Hoisting it only shortens
            // that line.
            val mapper = app.inappnotification.mapping.InAppNotificationItemMapper(app.inappnotification.mapping.NotificationPayloadMapper())
            // FetchUseCase wraps a WebSocketNetworkRepositoryImpl made from the in-app
            // notification socket, mapper and a dispatcher. PageAdapterImpl is a new no-argument
            // object, and postInteractor() and communityRequestUseCases() come from the graph's
            // accessors.
            com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel(
                graph.dispatcherProvider.get(), graph.userEventProvider.get(), graph.commentEventProvider.get(), graph.navigatorProvider.get(),
                app.inappnotification.usecase.UnreadNotificationsHolder(notifications),
                app.inappnotification.usecase.NotificationRepositoryHolder(notifications),
                usecase.FetchUseCase(app.notification2.WebSocketNetworkRepositoryImpl(graph.inAppNotificationSocketProvider.get(), mapper, graph.dispatcherProvider.get())),
                graph.communityRequestUseCases(), user.connection.usecase.FetchUserConnection(connections),
                user.connection.usecase.FetchUserConnectionSecondary(connections), user.connection.usecase.FetchUserConnectionAlt(connections),
                app.community.usecase.JoinRequestSource(graph.communityNetworkRepositoryProvider.get()), graph.analyticsTrackerProvider.get(),
                userId, app.paging.PageAdapterImpl(), graph.postInteractor(),
                app.inappnotification.usecase.NotificationCountHolder(notifications, userId), graph.referralConfigCacheProvider.get(),
            )
        },
        // --- Connect: connections tabs, search, see all ---
        "com.zalroria.coto.features.connectionsforyou.presentation.viewmodels.ConnectionsForYouViewModelImpl" to Provider {
            val graph = singletonComponent
            // connectionRepository is shared by FetchUserConnectionAlt and
            // FetchUserConnectionQuaternary.
            val connectionRepository = graph.userPersonalizationRepository()
            // HomeFeedRepository wraps homePersonalizationRepository(). The adapter is named here
            // with its full package, connections.LegacyConnectionStatusCacheAdapter, which is the
            // same class as the imported one used elsewhere.
            com.zalroria.coto.features.connectionsforyou.presentation.viewmodels.ConnectionsForYouViewModelImpl(
                graph.dispatcherProvider.get(), apis.home.domain.HomeFeedRepository(graph.homePersonalizationRepository()),
                graph.navigatorProvider.get(), user.connection.usecase.FetchUserConnectionAlt(connectionRepository),
                user.connection.usecase.FetchUserConnectionQuaternary(connectionRepository), graph.analyticsTrackerProvider.get(), savedStateHandle,
                connections.LegacyConnectionStatusCacheAdapter(graph.connectionStatusCacheProvider.get()), app.paging.PageAdapterImpl(),
            )
        },
        "com.zalroria.coto.common.presentation.paging.viewmodel.PagingUIProviderViewModel" to Provider {
            // Takes only a new PagingAdapterProvider and reads nothing from the graph.
            com.zalroria.coto.common.presentation.paging.viewmodel.PagingUIProviderViewModel(app.paging.PagingAdapterProvider())
        },
        "com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsViewModel" to Provider {
            val graph = singletonComponent
            // FirstTimeConnectionsUseCase and ConnectionsSessionCountProvider each build their own
            // repository over the session provider's value: FirstStoreRepository and
            // SessionLocalRepository respectively.
            com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsViewModel(
                graph.navigatorProvider.get(), graph.dispatcherProvider.get(),
                app.contacts3.FirstTimeConnectionsUseCase(app.data.impl.FirstStoreRepository(graph.sessionProviderProvider.get())),
                app.user.injection.ConnectionsSessionCountProvider(app.data.impl.SessionLocalRepository(graph.sessionProviderProvider.get())),
                graph.analyticsTrackerProvider.get(), app.user.injection.CommunityUserProvider(graph.userRepository()),
                app.user.injection.UserSearchFactory(graph.userRepository()), graph.referralConfigCacheProvider.get(),
            )
        },
        "com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabAllViewModel" to Provider {
            val graph = singletonComponent
            // contacts is shared by ContactSyncUseCase, GetContactInvitesUseCase,
            // ContactUploadUseCase and ContactNetworkUseCase.
            val contacts = graph.contactNetworkRepository()
            // connections is shared by all five FetchUserConnection variants below.
            val connections = graph.userPersonalizationRepository()
            // Takes sixteen positional arguments. contactsSyncDataSource() and
            // contactFetchRepository() come from the graph's accessors, while
            // CommunityUserProvider and UserSearchFactory each wrap a separate userRepository()
            // call.
            com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabAllViewModel(
                graph.dispatcherProvider.get(), app.contacts3.ContactSyncUseCase(contacts), app.contacts3.GetContactInvitesUseCase(contacts),
                graph.contactsSyncDataSource(), app.contacts3.ContactListUseCase(graph.contactFetchRepository()),
                app.contacts3.ContactUploadUseCase(contacts), app.user.injection.CommunityUserProvider(graph.userRepository()),
                app.user.injection.UserSearchFactory(graph.userRepository()), app.contacts3.ContactNetworkUseCase(contacts),
                user.connection.usecase.FetchUserConnectionAlt(connections), user.connection.usecase.FetchUserConnectionTertiary(connections),
                user.connection.usecase.FetchUserConnection(connections), user.connection.usecase.FetchUserConnectionSecondary(connections),
                user.connection.usecase.FetchUserConnectionQuaternary(connections), graph.navigatorProvider.get(), graph.analyticsTrackerProvider.get(),
            )
        },
        "com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabConnectedViewModel" to Provider {
            val graph = singletonComponent
            // FetchUserConnectionsPage wraps userPersonalizationRepository(). ConnectionSession is
            // new on each get().
            com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabConnectedViewModel(
                app.user.injection.CommunityUserProvider(graph.userRepository()),
                user.connection.usecase.FetchUserConnectionsPage(graph.userPersonalizationRepository()),
                app.userlist.flow.ConnectionSession(), graph.dispatcherProvider.get(), graph.navigatorProvider.get(),
            )
        },
        "com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabReceivedViewModel" to Provider {
            val graph = singletonComponent
            // connections is shared by FetchUserConnectionsPage, FetchUserConnection and
            // FetchUserConnectionSecondary.
            val connections = graph.userPersonalizationRepository()
            // This tab takes analytics, unlike the connected tab above.
            com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabReceivedViewModel(
                app.user.injection.CommunityUserProvider(graph.userRepository()), user.connection.usecase.FetchUserConnectionsPage(connections),
                user.connection.usecase.FetchUserConnection(connections), user.connection.usecase.FetchUserConnectionSecondary(connections),
                app.userlist.flow.ConnectionSession(), graph.dispatcherProvider.get(), graph.navigatorProvider.get(), graph.analyticsTrackerProvider.get(),
            )
        },
        "com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabSentViewModel" to Provider {
            val graph = singletonComponent
            // connections is shared by FetchUserConnectionsPage and FetchUserConnectionQuaternary.
            val connections = graph.userPersonalizationRepository()
            // Same shape as the received tab, with the Quaternary fetch in place of the two plain
            // fetches.
            com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabSentViewModel(
                app.user.injection.CommunityUserProvider(graph.userRepository()), user.connection.usecase.FetchUserConnectionsPage(connections),
                user.connection.usecase.FetchUserConnectionQuaternary(connections),
                app.userlist.flow.ConnectionSession(), graph.dispatcherProvider.get(), graph.navigatorProvider.get(), graph.analyticsTrackerProvider.get(),
            )
        },
        "com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsSearchViewModel" to Provider {
            val graph = singletonComponent
            // contacts is shared by ContactRepositoryHolder and ContactNetworkUseCase.
            val contacts = graph.contactNetworkRepository()
            // connections is shared by the five FetchUserConnection variants below.
            val connections = graph.userPersonalizationRepository()
            // Takes twelve arguments and no analytics. ConnectionSession is new here.
            com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsSearchViewModel(
                graph.dispatcherProvider.get(), graph.navigatorProvider.get(), app.userlist.flow.ConnectionSession(),
                app.contacts3.ContactRepositoryHolder(contacts), app.user.injection.CommunityUserProvider(graph.userRepository()),
                app.user.injection.UserSearchFactory(graph.userRepository()), app.contacts3.ContactNetworkUseCase(contacts),
                user.connection.usecase.FetchUserConnectionAlt(connections), user.connection.usecase.FetchUserConnectionTertiary(connections),
                user.connection.usecase.FetchUserConnection(connections), user.connection.usecase.FetchUserConnectionSecondary(connections),
                user.connection.usecase.FetchUserConnectionQuaternary(connections),
            )
        },
        "com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsSeeAllViewModel" to Provider {
            val graph = singletonComponent
            // contacts is shared by ContactSyncUseCase and GetContactInvitesUseCase.
            val contacts = graph.contactNetworkRepository()
            // savedStateHandle is first, then a new ConnectionSession, dispatcher and navigator.
            com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsSeeAllViewModel(
                savedStateHandle, app.userlist.flow.ConnectionSession(), graph.dispatcherProvider.get(), graph.navigatorProvider.get(),
                app.contacts3.ContactSyncUseCase(contacts), app.contacts3.GetContactInvitesUseCase(contacts),
            )
        },
        // --- Communities ---
        "com.zalroria.coto.features.createcommunity.common.presentations.CreateCommunityGlobalViewModel" to Provider {
            // Built from savedStateHandle alone, so it reads nothing from the singleton graph.
            com.zalroria.coto.features.createcommunity.common.presentations.CreateCommunityGlobalViewModel(savedStateHandle)
        },
        "com.zalroria.coto.features.createcommunity.communityinfo.presentations.viewmodels.CreateCommunityViewModelImpl" to Provider {
            val graph = singletonComponent
            // TokenUseCaseFactory is a new no-argument object. CommunityMediaSource wraps the
            // community network repository's value.
            com.zalroria.coto.features.createcommunity.communityinfo.presentations.viewmodels.CreateCommunityViewModelImpl(
                graph.navigatorProvider.get(), graph.dispatcherProvider.get(), usecase2.TokenUseCaseFactory(),
                graph.analyticsTrackerProvider.get(), app.community.usecase.CommunityMediaSource(graph.communityNetworkRepositoryProvider.get()),
            )
        },
        "com.zalroria.coto.features.createcommunity.communitytype.presentations.viewmodels.CommunityTypeViewModelImpl" to Provider {
            val graph = singletonComponent
            // RequestStatusProvider wraps the community network repository. The two
            // single-selection mappers are new no-argument objects.
            com.zalroria.coto.features.createcommunity.communitytype.presentations.viewmodels.CommunityTypeViewModelImpl(
                graph.dispatcherProvider.get(), graph.navigatorProvider.get(),
                app.community.usecase.RequestStatusProvider(graph.communityNetworkRepositoryProvider.get()),
                mappers.AvailabilitySingleSelectionMapper(), mappers.JoiningTypeSingleSelectionMapper(), graph.analyticsTrackerProvider.get(),
            )
        },
        "com.zalroria.coto.features.communityprofile.setting.presentation.viewmodel.CommunityProfileSettingsViewModelImpl" to Provider {
            val graph = singletonComponent
            // repository is shared by RequestStatusProvider, CommunityTopicSource and
            // CommunityRequestRemoteSource.
            val repository = graph.communityNetworkRepositoryProvider.get()
            // FacialVerificationFailedFactory is a new no-argument object. The community event bus
            // value is the first argument.
            com.zalroria.coto.features.communityprofile.setting.presentation.viewmodel.CommunityProfileSettingsViewModelImpl(
                graph.communityEventBusProvider.get(), graph.dispatcherProvider.get(), graph.navigatorProvider.get(),
                app.community.usecase.RequestStatusProvider(repository), app.ralrilio.injection.FacialVerificationFailedFactory(),
                app.community.usecase.CommunityTopicSource(repository), app.community.usecase.CommunityRequestRemoteSource(repository),
            )
        },
        "com.zalroria.coto.features.communityprofile.profilescreen.presentation.viewmodels.CommunityProfileViewModel" to Provider {
            val graph = singletonComponent
            // repository is shared by GetCommunityUseCase, CommunityCoordinator and
            // GetShareLinkUseCase.
            val repository = graph.communityNetworkRepositoryProvider.get()
            // Takes sixteen positional arguments, with savedStateHandle first.
            // CommunityProfileFirstTimeFlag wraps a FirstStoreRepository over the session
            // provider's value, and ReferralConfigCacheImpl wraps the referral config store's
            // value.
            com.zalroria.coto.features.communityprofile.profilescreen.presentation.viewmodels.CommunityProfileViewModel(
                savedStateHandle, graph.dispatcherProvider.get(), graph.navigatorProvider.get(),
                app.user.injection.CommunityUserProvider(graph.userRepository()),
                app.community.usecase.GetCommunityUseCase(repository), app.community.usecase.CommunityCoordinator(repository),
                app.community.usecase.GetShareLinkUseCase(repository), graph.communityRequestUseCases(),
                app.community.usecase.CommunityProfileFirstTimeFlag(app.data.impl.FirstStoreRepository(graph.sessionProviderProvider.get())),
                loyalty.terms.LocalConfigUseCase(graph.configRepository()), app.general.extensions.Resource(graph.context()),
                graph.analyticsTrackerProvider.get(), graph.communityEventBusProvider.get(),
                pe.ToolTipSessionCacheRepository(graph.toolTipSessionCacheProvider.get()),
                referral.cache.ReferralConfigCacheImpl(graph.referralConfigStoreProvider.get()),
            )
        },
        "com.zalroria.coto.features.communityfeed.feedlanding.presentation.viewmodel.CommunityFeedViewModel" to Provider {
            val graph = singletonComponent
            // repository is shared by ContentValidator, GetCommunityUseCase, GetShareLinkUseCase
            // and CommunityNoticeSource.
            val repository = graph.communityNetworkRepositoryProvider.get()
            // userId is shared by both community feed use cases and the view model's own userId
            // parameter.
            val userId = app.user.injection.CommunityUserProvider(graph.userRepository())
            // communityRepositoryFactory() is called twice, once for each feed use case. Each use
            // case also gets its own dispatcher value. The hashtag chain repeats the create-post
            // entry's, and FeedRowRenderer wraps feedWidgetFactories().
            com.zalroria.coto.features.communityfeed.feedlanding.presentation.viewmodel.CommunityFeedViewModel(
                graph.commentEventProvider.get(), graph.communityEventBusProvider.get(), savedStateHandle, graph.navigatorProvider.get(),
                graph.dispatcherProvider.get(),
                app.community.usecase.GetCommunityFeedByIdUseCase(graph.dispatcherProvider.get(), userId, graph.communityRepositoryFactory()),
                app.community.usecase.GetCommunityFeedByChannelIdUseCase(graph.dispatcherProvider.get(), userId, graph.communityRepositoryFactory()),
                validation.ContentValidator(repository, graph.postMapper()), app.community.usecase.GetCommunityUseCase(repository),
                app.user.injection.SearchUseCase(graph.userRepository()), loyalty.terms.LocalConfigUseCase(graph.configRepository()), userId,
                graph.communityRequestUseCases(), app.user.injection.GetUsersAndCommunityForMentionsUseCase(graph.userRepository()),
                app.search.hashtags.GetTrendingHashTagsUseCase(app.search.data.SearchNetworkRepository(
                    searchdatasource.SearchNetworkDataSource(graph.searchApi()), graph.dispatcherProvider.get(), app.search.data.ResponseWrapper())),
                app.community.usecase.GetShareLinkUseCase(repository), app.community.usecase.CommunityNoticeSource(repository),
                graph.analyticsTrackerProvider.get(), feed.impression.ImpressionEmitter(),
                referral.cache.ReferralConfigCacheImpl(graph.referralConfigStoreProvider.get()), app.paging.PageAdapterImpl(),
                norvinex.FeedRowRenderer(graph.feedWidgetFactories()),
            )
        },
        "com.zalroria.coto.features.communityprofile.profilescreen.presentation.viewmodels.ContentModerationViewModelImpl" to Provider {
            val graph = singletonComponent
            // GetContentModerationUseCase wraps communityRepositoryFactory(). The two moderation
            // mappers and EmbedContentMapper are new no-argument objects. CommunityMemberSource
            // wraps the community network repository.
            com.zalroria.coto.features.communityprofile.profilescreen.presentation.viewmodels.ContentModerationViewModelImpl(
                savedStateHandle, graph.dispatcherProvider.get(), graph.navigatorProvider.get(), app.userlist.flow.ConnectionSession(),
                app.community.usecase.GetContentModerationUseCase(graph.communityRepositoryFactory()),
                moderation.ContentModerationResponseMapper(), moderation.ModerationRowItemMapper(),
                app.community.usecase.CommunityMemberSource(graph.communityNetworkRepositoryProvider.get()),
                graph.analyticsTrackerProvider.get(), community.cards.EmbedContentMapper(),
            )
        },
        "com.zalroria.coto.features.communityprofile.addmembers.presentation.InviteMembersToCommunityViewModel" to Provider {
            val graph = singletonComponent
            // FetchUserConnectionsPage wraps userPersonalizationRepository(), and
            // ConnectionListHolder wraps userRepository(). The referral arguments include both a
            // ReferralConfigDelegate over referralRepository() and the referral config cache
            // provider's value.
            com.zalroria.coto.features.communityprofile.addmembers.presentation.InviteMembersToCommunityViewModel(
                savedStateHandle, graph.navigatorProvider.get(), graph.dispatcherProvider.get(), app.userlist.flow.ConnectionSession(),
                app.user.injection.CommunityUserProvider(graph.userRepository()),
                user.connection.usecase.FetchUserConnectionsPage(graph.userPersonalizationRepository()),
                user.connection.usecase.ConnectionListHolder(graph.userRepository()), app.userlist.mapper.CardStateFactory(),
                app.community.usecase.SendOwnerNotificationUseCase(graph.communityNetworkRepositoryProvider.get()),
                app.user.injection.UserSearchFactory(graph.userRepository()),
                referral.cache.ReferralConfigDelegate(graph.referralRepository()), app.injection4.ResourceProvider(graph.context()),
                graph.referralConfigCacheProvider.get(), graph.analyticsTrackerProvider.get(),
            )
        },
        // Lists: the shared user listing (likes sheet, community members) and the profile's tabs
        "com.zalroria.coto.features.common.userlisting.presentation.viewmodels.UsersListingViewModel" to Provider {
            val graph = singletonComponent
            // connections is shared by the five FetchUserConnection variants and
            // UserConnectionRepository.
            val connections = graph.userPersonalizationRepository()
            // userId is shared by GetLikesOfPostUseCase and the view model's own userId parameter.
            val userId = app.user.injection.CommunityUserProvider(graph.userRepository())
            // likes is built here. Its data source wraps a LikesOfPostApi created from the post
            // personalization retrofit provider's value, so each get() makes a new API object,
            // along with a dispatcher and a DependencyHolder over userMapper().
            val likes = app.post.repository.LikesOfPostRepositoryImpl(
                app.post.network.LikesOfPostDataSourceImpl(graph.postPersonalizationRetrofitProvider.get().create(app.post.network.LikesOfPostApi::class.java)),
                graph.dispatcherProvider.get(), app.injection.DependencyHolder(graph.userMapper()),
            )
            // Three separate PageAdapterImpl objects are passed in a row, so each of those three
            // parameters gets its own adapter. Takes twenty-one positional arguments, with
            // savedStateHandle first.
            com.zalroria.coto.features.common.userlisting.presentation.viewmodels.UsersListingViewModel(
                savedStateHandle, graph.commentEventProvider.get(), graph.dispatcherProvider.get(), graph.navigatorProvider.get(),
                app.community.usecase.GetMembersUseCase(graph.communityNetworkRepositoryProvider.get()), graph.communityRequestUseCases(),
                user.connection.usecase.FetchUserConnectionAlt(connections), user.connection.usecase.FetchUserConnectionTertiary(connections),
                user.connection.usecase.FetchUserConnectionQuaternary(connections), app.userlist.mapper.CardStateFactory(), userId,
                user.connection.usecase.FetchUserConnection(connections), user.connection.usecase.FetchUserConnectionSecondary(connections),
                post.GetLikesOfPostUseCase(graph.dispatcherProvider.get(), userId, likes),
                user.connection.usecase.UserConnectionRepository(connections), graph.analyticsTrackerProvider.get(),
                app.paging.PageAdapterImpl(), app.paging.PageAdapterImpl(), app.paging.PageAdapterImpl(),
                LegacyConnectionStatusCacheAdapter(graph.connectionStatusCacheProvider.get()),
                app.injection4.ResourceProvider(graph.context()),
            )
        },
        "com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserConnectionTabViewModel" to Provider {
            val graph = singletonComponent
            // connections is shared by FetchUserConnectionsPage and all five FetchUserConnection
            // variants.
            val connections = graph.userPersonalizationRepository()
            // As in the users-listing entry, three separate PageAdapterImpl objects fill three
            // consecutive parameters.
            com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserConnectionTabViewModel(
                user.connection.usecase.FetchUserConnectionsPage(connections), user.connection.usecase.FetchUserConnectionAlt(connections),
                user.connection.usecase.FetchUserConnectionTertiary(connections), user.connection.usecase.FetchUserConnection(connections),
                user.connection.usecase.FetchUserConnectionSecondary(connections), user.connection.usecase.FetchUserConnectionQuaternary(connections),
                graph.dispatcherProvider.get(), graph.navigatorProvider.get(), app.userlist.mapper.CardStateFactory(),
                app.user.injection.CommunityUserProvider(graph.userRepository()), graph.analyticsTrackerProvider.get(), graph.userEventProvider.get(),
                app.paging.PageAdapterImpl(), app.paging.PageAdapterImpl(), app.paging.PageAdapterImpl(),
            )
        },
        "com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserCommunityTabViewModel" to Provider {
            val graph = singletonComponent
            // CommunityThreadSource wraps the community network repository. Three separate
            // PageAdapterImpl objects follow the dispatcher.
            com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserCommunityTabViewModel(
                app.user.injection.CommunityUserProvider(graph.userRepository()),
                app.community.usecase.CommunityThreadSource(graph.communityNetworkRepositoryProvider.get()), graph.communityRequestUseCases(),
                graph.dispatcherProvider.get(), app.paging.PageAdapterImpl(), app.paging.PageAdapterImpl(), app.paging.PageAdapterImpl(),
                graph.analyticsTrackerProvider.get(), graph.navigatorProvider.get(),
            )
        },
        "com.zalroria.coto.features.communityprofile.editprofile.presentation.viewmodels.EditCommunityProfileViewModelImpl" to Provider {
            val graph = singletonComponent
            // repository is shared by GetCommunityUseCase and CommunityBanSource.
            val repository = graph.communityNetworkRepositoryProvider.get()
            // UploadCommunityImageUseCase wraps an UploadImageNetworkRepositoryImpl. That
            // repository is built over a data source using the community API provider's value and
            // context(), plus a dispatcher and communityMapper().
            com.zalroria.coto.features.communityprofile.editprofile.presentation.viewmodels.EditCommunityProfileViewModelImpl(
                graph.communityEventBusProvider.get(), savedStateHandle, graph.dispatcherProvider.get(), graph.navigatorProvider.get(),
                usecase2.TokenUseCaseFactory(), app.community.usecase.GetCommunityUseCase(repository),
                app.community.usecase.UploadCommunityImageUseCase(app.community.coroutines.UploadImageNetworkRepositoryImpl(
                    app.community.network.UploadImageNetworkDataSourceImpl(graph.communityApiProvider.get(), graph.context()),
                    graph.dispatcherProvider.get(), graph.communityMapper(),
                )),
                app.community.usecase.CommunityBanSource(repository), app.general.extensions.Resource(graph.context()),
            )
        },
        "com.zalroria.coto.features.createcommunity.norvirex.presentations.viewmodels.CommunityConnectionsViewModel" to Provider {
            val graph = singletonComponent
            // Uses the same connection wrappers as the invite-members entry, but without referral
            // or analytics arguments.
            com.zalroria.coto.features.createcommunity.norvirex.presentations.viewmodels.CommunityConnectionsViewModel(
                graph.navigatorProvider.get(), graph.dispatcherProvider.get(), app.userlist.flow.ConnectionSession(),
                app.user.injection.CommunityUserProvider(graph.userRepository()),
                user.connection.usecase.FetchUserConnectionsPage(graph.userPersonalizationRepository()),
                user.connection.usecase.ConnectionListHolder(graph.userRepository()), app.userlist.mapper.CardStateFactory(),
            )
        },
        // --- Explore ---
        "com.zalroria.coto.features.community.communitylanding.presentation.viewmodel.CommunityPageViewModel" to Provider {
            val graph = singletonComponent
            // exploreRowRenderer() comes from the graph's accessor. GetFeedUseCase wraps
            // communityRepositoryFactory().
            com.zalroria.coto.features.community.communitylanding.presentation.viewmodel.CommunityPageViewModel(
                graph.communityEventBusProvider.get(), graph.exploreRowRenderer(),
                app.community.usecase.GetFeedUseCase(graph.communityRepositoryFactory()), app.userlist.flow.ConnectionSession(),
                graph.navigatorProvider.get(), graph.dispatcherProvider.get(), graph.analyticsTrackerProvider.get(),
                app.user.injection.CommunityUserProvider(graph.userRepository()), graph.referralConfigCacheProvider.get(),
            )
        },
        "com.zalroria.coto.features.community.raltelio.presentation.viewmodel.SeeAllCommunitiesViewModelImpl" to Provider {
            val graph = singletonComponent
            // GetPaginatedRecommendationsUseCase wraps communityRepositoryFactory(), while
            // communitySearchUseCase() comes from the graph. savedStateHandle is last.
            com.zalroria.coto.features.community.raltelio.presentation.viewmodel.SeeAllCommunitiesViewModelImpl(
                app.userlist.flow.ConnectionSession(),
                app.community.usecase.GetPaginatedRecommendationsUseCase(graph.communityRepositoryFactory()),
                graph.communitySearchUseCase(), graph.dispatcherProvider.get(), graph.navigatorProvider.get(),
                community.cards.FeedRowStateMapper(), graph.communityRequestUseCases(), graph.analyticsTrackerProvider.get(),
                graph.communityEventBusProvider.get(), savedStateHandle,
            )
        },
        "com.zalroria.coto.features.createcommunity.communitycategories.presentations.viewmodels.CommunityCategoryViewModelImpl" to Provider {
            val graph = singletonComponent
            // repository is shared by five sources: GetCommunityUseCase, CommunityEventSource,
            // CommunityInviteSource, CommunityBanSource and SendOwnerNotificationUseCase.
            val repository = graph.communityNetworkRepositoryProvider.get()
            // contentSearchUseCase() comes from the graph's accessor. The image upload chain
            // repeats the edit-community entry's as new objects.
            com.zalroria.coto.features.createcommunity.communitycategories.presentations.viewmodels.CommunityCategoryViewModelImpl(
                graph.communityEventBusProvider.get(), savedStateHandle, graph.navigatorProvider.get(), graph.dispatcherProvider.get(),
                app.community.usecase.GetCommunityUseCase(repository), app.community.usecase.CommunityEventSource(repository),
                graph.contentSearchUseCase(), app.community.usecase.CommunityInviteSource(repository),
                app.community.usecase.UploadCommunityImageUseCase(app.community.coroutines.UploadImageNetworkRepositoryImpl(
                    app.community.network.UploadImageNetworkDataSourceImpl(graph.communityApiProvider.get(), graph.context()),
                    graph.dispatcherProvider.get(), graph.communityMapper(),
                )),
                app.community.usecase.CommunityBanSource(repository), app.community.usecase.SendOwnerNotificationUseCase(repository),
                graph.analyticsTrackerProvider.get(), referral.cache.ReferralConfigDelegate(graph.referralRepository()),
                graph.referralConfigCacheProvider.get(),
            )
        },
        // --- Search: global search, community search, post search ---
        "com.zalroria.coto.feature.search.community.presentation.viewmodel.SearchViewModelImpl" to Provider {
            val graph = singletonComponent
            // communitySearchUseCase() and communityRequestUseCases() come from the graph's
            // accessors. FeedRowStateMapper is new on each get().
            com.zalroria.coto.feature.search.community.presentation.viewmodel.SearchViewModelImpl(
                graph.dispatcherProvider.get(), graph.navigatorProvider.get(), app.userlist.flow.ConnectionSession(),
                graph.communitySearchUseCase(), community.cards.FeedRowStateMapper(), graph.communityRequestUseCases(),
                graph.analyticsTrackerProvider.get(), graph.communityEventBusProvider.get(),
            )
        },
        "com.zalroria.coto.feature.search.post.presentation.SearchPostViewModelImpl" to Provider {
            val graph = singletonComponent
            // FeedRowRenderer here wraps feedWidgetFactories() unchanged, unlike the global search
            // entry, which adds a community-list row.
            com.zalroria.coto.feature.search.post.presentation.SearchPostViewModelImpl(
                savedStateHandle, graph.dispatcherProvider.get(), graph.navigatorProvider.get(), app.userlist.flow.ConnectionSession(),
                graph.postSearchUseCase(), norvinex.FeedRowRenderer(graph.feedWidgetFactories()), graph.commentEventProvider.get(),
                graph.analyticsTrackerProvider.get(), feed.impression.ImpressionEmitter(), graph.referralConfigCacheProvider.get(),
            )
        },
        "com.zalroria.coto.feature.globalsearch.presentation.viewmodel.GlobalSearchViewModelImpl" to Provider {
            val graph = singletonComponent
            // connections is shared by the five FetchUserConnection variants passed below.
            val connections = graph.userPersonalizationRepository()
            // One renderer for the post and the community tabs: the feed's post widget and the explore page's community list.
            val rows = com.google.common.collect.ImmutableMap.builder<app.ui.model.WidgetTemplate, app.feed2.RowClickHandler>()
                .putAll(graph.feedWidgetFactories())
                .put(app.ui.model.WidgetTemplate.COMMUNITY_LIST, zalredex.CommunityListWidget(
                    graph.analyticsTrackerProvider.get(), graph.communityRequestUseCases(), graph.navigatorProvider.get(),
                    graph.dispatcherProvider.get(), graph.communityEventBusProvider.get(),
                )).build()
            // FeedRowRenderer receives the merged rows map. ConnectionCountHolder wraps
            // userRepository(). The five connection fetchers all share connections.
            com.zalroria.coto.feature.globalsearch.presentation.viewmodel.GlobalSearchViewModelImpl(
                graph.dispatcherProvider.get(), graph.navigatorProvider.get(), app.userlist.flow.ConnectionSession(),
                graph.postSearchUseCase(), graph.communitySearchUseCase(), user.connection.usecase.ConnectionCountHolder(graph.userRepository()),
                app.userlist.mapper.CardStateFactory(), app.user.injection.CommunityUserProvider(graph.userRepository()),
                user.connection.usecase.FetchUserConnection(connections), user.connection.usecase.FetchUserConnectionSecondary(connections),
                user.connection.usecase.FetchUserConnectionAlt(connections), user.connection.usecase.FetchUserConnectionTertiary(connections),
                user.connection.usecase.FetchUserConnectionQuaternary(connections), graph.commentEventProvider.get(),
                norvinex.FeedRowRenderer(rows), graph.analyticsTrackerProvider.get(), feed.impression.ImpressionEmitter(),
                graph.referralConfigCacheProvider.get(),
            )
        },
    )

    /** The stored country code of the number screens (SIM, network or locale when none is stored). */
    private fun countryDataSource() = app.auth.local.DefaultCountryDataSourceImpl(
        app.auth.local.CountryListSourceImpl(singletonComponent.context(), com.google.gson.Gson()),
        singletonComponent.sessionProviderProvider.get(), singletonComponent.context(),
    )

    /**
     * Returns a new CountriesListRepositoryImpl on each call. It holds its own
     * CountryListSourceImpl with a new Gson, plus a further country data source from
     * countryDataSource(), so callers that also call countryDataSource() get separate objects.
     */
    private fun countriesRepository() = app.auth.CountriesListRepositoryImpl(
        singletonComponent.dispatcherProvider.get(), app.auth.local.CountryListSourceImpl(singletonComponent.context(), com.google.gson.Gson()),
        countryDataSource(), auth.main.LoginRequestFactory(),
    )
}
