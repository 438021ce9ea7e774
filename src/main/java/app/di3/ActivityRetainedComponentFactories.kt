/*
 * Builds activity-retained object graphs by hand. Each create function takes the component and
 * wires one repository, use case or widget factory provider from singleton providers,
 * DispatcherModule's static dispatcher provider and mappers made on the spot. The extension
 * functions on ActivityRetainedComponentImpl are building blocks that the create functions and
 * each other call. Nothing is cached: each call builds a new tree, so one communityUseCases call
 * makes five community repositories, each with its own user and comment mappers. Constructors take
 * their arguments by position, so the order in each call must match.
 */
package app.di3

import app.auth.datasource.LoginMethodsDatasource
import app.auth.datasource.LoginMethodsDatasourceImpl
import app.auth.domain.LoginMethodsRepository
import app.auth.mapper.LoginMethodResultMapper
import app.auth.repository.LoginMethodsRepositoryImpl
import app.auth2.GetLoginMethodsUseCase
import app.post.mapper.CommentMapper
import app.comment.mapper.MentionMapper
import app.comment.mapper.ReactionMapper
import app.comment.mapper.ReplyMapper
import app.community.data.CommunityMembershipDataSource
import app.community.data.CommunityRemoteDataSource
import app.community.mapper.CommunityCategoryMapper
import community.mapping.CommunityMapper
import app.community.mapper.CommunityOwnerMapper
import app.community.mapper.CommunityPrivacyMapper
import app.community.mapper.CommunityRoleMapper
import app.community.mapper.CommunityRuleMapper
import app.community.mapper.CommunitySettingsMapper
import app.community.mapper.CommunityStatsMapper
import app.community.mapper.JoinRequestListMapper
import app.community.mapper.JoinRequestMapper
import app.community.repository.CommunityMembershipRepositoryImpl
import app.community.repository.CommunityRepositoryImpl
import app.community.usecase.CancelJoinRequestUseCase
import app.community.usecase.CommunityUseCases
import app.community.usecase.GetCommunityUseCase
import app.community.usecase.GetMyCommunitiesUseCase
import app.community.usecase.JoinCommunityUseCase
import app.community.usecase.LeaveCommunityUseCase
import app.config.usecase.GetConfigUseCase
import app.content.mapper.ContentMapper
import app.content.mapper.ContentTypeMapper
import app.core.dispatcher.di.DispatcherModule
import app.core.time.DateFormatter
import app.core.time.RelativeTimeFormatter
import app.facerecognition.data.FacialRecognitionApi
import app.veldevio.data.FacialRecognitionRemoteDataSource
import app.veldevio.repository.FaceMatchMapper
import app.veldevio.FacialRecognitionRepositoryImpl
import app.veldevio.repository.VerificationErrorMapper
import app.veldevio.repository.VerificationStatusMapper
import app.feed.mapper.FeedActionMapper
import app.feed.mapper.FeedItemMapper
import feed.mapper.FeedMapper
import app.feed.mapper.FeedPageMapper
import app.feed.mapper.FeedStatsMapper
import app.feed.post.FeedPostActionHandler
import app.form.data.FormRemoteDataSource
import app.form.repository.FormRepositoryImpl
import app.form.usecase.SubmitFormUseCase
import home.personalization.data.HomePersonalizationApi
import app.home.data.HomePersonalizationRemoteDataSource
import app.home.mapper.HomeSectionMapper
import home.personalization.HomePersonalizationRepositoryImpl
import app.link.mapper.LinkPreviewMapper
import app.link.mapper.UrlMapper
import app.media.mapper.ImageMapper
import app.media.mapper.MediaListMapper
import app.media.mapper.MediaMapper
import app.notification.data.InAppNotificationApis
import app.notification.data.InAppNotificationRemoteDataSource
import app.notification.mapper.NotificationErrorMapper
import app.notification.mapper.NotificationItemMapper
import app.notification.mapper.NotificationListMapper
import app.inappnotification.mapping.NotificationPayloadMapper
import app.inappnotification.InAppNotificationRepositoryImpl
import app.post.network.PostFrontEndApi
import app.post.network.PostPersonalizationApi
import app.post.data.PostRemoteDataSource
import app.post.mapper.PostContentMapper
import app.post.mapper.PostReplyMapper
import app.report.mapper.PostStatusMapper
import app.post.mapper.PostVisibilityMapper
import app.post.repository.PostRepositoryImpl
import app.post.usecase.DeletePostUseCase
import app.post.usecase.GetPostDetailsUseCase
import app.post.usecase.LikePostUseCase
import app.post.usecase.ReportPostUseCase
import app.post.usecase.SavePostUseCase
import app.post.usecase.UnlikePostUseCase
import app.post.usecase.UnsavePostUseCase
import app.referral.code.ReferralCodeMapper
import app.referral.data.ReferralRemoteDataSource
import app.referral.mapper.ReferralMapper
import app.referral.repository.ReferralRepositoryImpl
import app.screen.track.ScreenInfoProvider
import app.user.connection.usecase.GetUserConnectionsUseCase
import app.user.connection.usecase.UpdateUserConnectionUseCase
import app.user.mapper.ProfileLinkMapper
import app.user.mapper.ProfileLinksMapper
import app.user.mapper.UserBadgeMapper
import app.user.data.UserMapper
import app.user.mapper.UserRoleMapper
import app.user.usecase.GetUserProfileUseCase
import app.widget.WidgetFactory
import app.widget.WidgetFactoryProvider
import app.widget.category.CategoriesWidgetFactory
import app.widget.community.CommunityCardWidgetFactory
import app.widget.community.CommunityListWidgetFactory
import app.widget.community.MyCreatedCommunityListWidgetFactory
import app.widget.community.MyJoinedCommunityListWidgetFactory
import app.widget.community.MyRequestedCommunityListWidgetFactory
import app.widget.connections.UserConnectionsWidgetFactory
import app.widget.cta.CtaFormWidgetFactory
import app.widget.feed.FeedMediaWidgetFactory
import app.widget.media.FeedMediaStateMapper
import app.widget.model.WidgetType
import com.google.common.collect.ImmutableMap
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.Preconditions

/*
 * The factories of the activity-retained component (moved here from ActivityRetainedComponentImpl,
 * whose class is in the build): the mappers, repositories, use cases and feed widget factories that
 * the view models of the feed, community, post and notification screens are built from. They name
 * classes that no file has yet, so this file stays out of the build until those parts write them.
 */


fun createGetUserConnectionsUseCase(component: ActivityRetainedComponentImpl): GetUserConnectionsUseCase =
    GetUserConnectionsUseCase(AppComponent2.userConnectionsRepository(component.singletonComponent))

/**
 * Wires the membership repository from a data source over the singleton's membership API, cache
 * and logger, plus feed, community and join-request mappers. Every mapper here is new, so it
 * shares no mapper instance with the community repository.
 */
fun createCommunityMembershipRepository(
    component: ActivityRetainedComponentImpl,
): CommunityMembershipRepositoryImpl {
    val singletonComponent = component.singletonComponent
    val membershipApi = singletonComponent.communityMembershipApiProvider.get()
    val membershipCache = singletonComponent.communityMembershipCacheProvider.get()
    val logger = singletonComponent.logger()
    val membershipDataSource = CommunityMembershipDataSource(membershipApi, membershipCache, logger)
    // The dispatcher provider comes from DispatcherModule's static provides method, not from a
    // component binding.
    val dispatcherProvider = DispatcherModule.provideDispatcherProvider()
    // feedMapper builds its own user and comment mapper trees, separate from the userMapper call
    // below.
    val feedMapper = component.feedMapper()
    val imageMapper = ImageMapper()
    val mediaMapper = MediaMapper(imageMapper)
    val userMapper = component.userMapper()
    val ownerMapper = CommunityOwnerMapper(userMapper)
    val timeProvider = AppComponent2.timeProvider()
    val relativeTimeFormatter = RelativeTimeFormatter(timeProvider)
    val communityMapper = CommunityMapper(mediaMapper, ownerMapper, relativeTimeFormatter)
    // Two MentionMapper instances are made. The first goes straight into JoinRequestMapper; the
    // second reaches it only inside the rule mapper.
    val mentionMapper = MentionMapper()
    val ruleMentionMapper = MentionMapper()
    val ruleTimeProvider = AppComponent2.timeProvider()
    val ruleMapper = CommunityRuleMapper(ruleMentionMapper, ruleTimeProvider)
    val commentMapper = component.commentMapper()
    // PostContentMapper gets its own time provider read and its own UrlMapper.
    val contentTimeProvider = AppComponent2.timeProvider()
    val urlMapper = UrlMapper()
    val postContentMapper = PostContentMapper(contentTimeProvider, urlMapper)
    // The positional order is mention, rule, comment, then post content mapper.
    val joinRequestMapper = JoinRequestMapper(mentionMapper, ruleMapper, commentMapper, postContentMapper)
    val joinRequestListMapper = JoinRequestListMapper(joinRequestMapper)
    // Arguments are data source, dispatcher, feed mapper, community mapper and join-request list
    // mapper. The owner, rule and mention mappers reach the repository only through these.
    return CommunityMembershipRepositoryImpl(
        membershipDataSource,
        dispatcherProvider,
        feedMapper,
        communityMapper,
        joinRequestListMapper,
    )
}

/**
 * Delegates to the communityUseCases extension, so each call builds a new set of use cases and
 * five new repositories.
 */
fun createCommunityUseCases(component: ActivityRetainedComponentImpl): CommunityUseCases =
    component.communityUseCases()

/**
 * Builds a repository over a Retrofit service created from the singleton's facial recognition
 * Retrofit. All four mappers are created new on each call.
 */
fun createFacialRecognitionRepository(
    component: ActivityRetainedComponentImpl,
): FacialRecognitionRepositoryImpl {
    val dispatcherProvider = DispatcherModule.provideDispatcherProvider()
    val retrofit = component.singletonComponent.facialRecognitionRetrofitProvider.get()
    // retrofit.create builds the API proxy. checkNotNullFromProvides throws a NullPointerException
    // if it is null, as a Dagger provides method would.
    val api = Preconditions.checkNotNullFromProvides(retrofit.create(FacialRecognitionApi::class.java))
    val remoteDataSource = FacialRecognitionRemoteDataSource(api)
    // The order is dispatcher, data source, face match mapper, status mapper, time provider, error
    // mapper.
    return FacialRecognitionRepositoryImpl(
        dispatcherProvider,
        remoteDataSource,
        FaceMatchMapper(),
        VerificationStatusMapper(),
        AppComponent2.timeProvider(),
        VerificationErrorMapper(),
    )
}

/**
 * Wraps the singleton component's config repository; the null check throws rather than return
 * null.
 */
fun createGetConfigUseCase(component: ActivityRetainedComponentImpl): GetConfigUseCase {
    val configRepository = component.singletonComponent.configRepository()
    return Preconditions.checkNotNullFromProvides(GetConfigUseCase(configRepository))
}

/**
 * Builds the login-methods chain bottom up: data source, then a repository with dispatcher, config
 * and result mapper, then the use case. Each step passes through checkNotNullFromProvides, so a
 * null anywhere throws at build time.
 */
fun createGetLoginMethodsUseCase(component: ActivityRetainedComponentImpl): GetLoginMethodsUseCase {
    val singletonComponent = component.singletonComponent
    val loginMethodsDatasource: LoginMethodsDatasource =
        Preconditions.checkNotNullFromProvides(LoginMethodsDatasourceImpl())
    val dispatcherProvider = DispatcherModule.provideDispatcherProvider()
    val configRepository = singletonComponent.configRepository()
    val loginMethodResultMapper = Preconditions.checkNotNullFromProvides(LoginMethodResultMapper())
    val loginMethodsRepository: LoginMethodsRepository = Preconditions.checkNotNullFromProvides(
        LoginMethodsRepositoryImpl(
            loginMethodsDatasource,
            dispatcherProvider,
            configRepository,
            loginMethodResultMapper,
        ),
    )
    return Preconditions.checkNotNullFromProvides(GetLoginMethodsUseCase(loginMethodsRepository))
}

/**
 * postRepository builds a fresh repository, so this use case shares no repository instance with
 * other callers.
 */
fun createGetPostDetailsUseCase(component: ActivityRetainedComponentImpl): GetPostDetailsUseCase =
    GetPostDetailsUseCase(component.postRepository())

/**
 * The API comes from the singleton's home Retrofit. The section mapper formats dates through a
 * formatter over the time provider, and the repository also gets a new feed mapper.
 */
fun createHomePersonalizationRepository(
    component: ActivityRetainedComponentImpl,
): HomePersonalizationRepositoryImpl {
    val retrofit = component.singletonComponent.homeRetrofitProvider.get()
    val api = Preconditions.checkNotNullFromProvides(retrofit.create(HomePersonalizationApi::class.java))
    val remoteDataSource = HomePersonalizationRemoteDataSource(api)
    val dispatcherProvider = DispatcherModule.provideDispatcherProvider()
    val timeProvider = AppComponent2.timeProvider()
    val dateFormatter = DateFormatter(timeProvider)
    val sectionMapper = HomeSectionMapper(dateFormatter)
    val feedMapper = component.feedMapper()
    return HomePersonalizationRepositoryImpl(remoteDataSource, dispatcherProvider, sectionMapper, feedMapper)
}

fun createInAppNotificationRepository(
    component: ActivityRetainedComponentImpl,
): InAppNotificationRepositoryImpl {
    val dispatcherProvider = DispatcherModule.provideDispatcherProvider()
    val retrofit = component.singletonComponent.notificationRetrofitProvider.get()
    val api = Preconditions.checkNotNullFromProvides(retrofit.create(InAppNotificationApis::class.java))
    val remoteDataSource = InAppNotificationRemoteDataSource(api)
    // The mappers nest: the list mapper wraps the item mapper, which wraps the payload mapper.
    val payloadMapper = NotificationPayloadMapper()
    val itemMapper = NotificationItemMapper(payloadMapper)
    val listMapper = NotificationListMapper(itemMapper)
    val errorMapper = NotificationErrorMapper()
    // The order is dispatcher, data source, list mapper, error mapper.
    return InAppNotificationRepositoryImpl(dispatcherProvider, remoteDataSource, listMapper, errorMapper)
}

/**
 * Builds its own community repository through communityRepository.
 */
fun createGetCommunityUseCase(component: ActivityRetainedComponentImpl): GetCommunityUseCase =
    GetCommunityUseCase(component.communityRepository())

/**
 * The referral data source takes the singleton's referral API. The argument order is data source,
 * mapper, time provider, code mapper, dispatcher.
 */
fun createReferralRepository(component: ActivityRetainedComponentImpl): ReferralRepositoryImpl =
    ReferralRepositoryImpl(
        ReferralRemoteDataSource(component.singletonComponent.referralApiProvider.get()),
        ReferralMapper(),
        AppComponent2.timeProvider(),
        ReferralCodeMapper(),
        DispatcherModule.provideDispatcherProvider(),
    )

/**
 * Delegates to the feedPostActionHandler extension, which builds a new post repository for each of
 * its post use cases.
 */
fun createFeedPostActionHandler(component: ActivityRetainedComponentImpl): FeedPostActionHandler =
    component.feedPostActionHandler()

/**
 * Builds one factory per widget type and hands the map to WidgetFactoryProvider. Guava's builder
 * keeps insertion order, and build() throws IllegalArgumentException if a type is put twice, so
 * each WidgetType may be added once. Each block reads its own navigator, tracker and dispatcher
 * provider.
 */
fun createWidgetFactoryProvider(component: ActivityRetainedComponentImpl): WidgetFactoryProvider {
    // Widget factories keyed by the widget type they build.
    val builder = ImmutableMap.builderWithExpectedSize<WidgetType, WidgetFactory>(9)
    val singletonComponent = component.singletonComponent

    val categoriesDispatcherProvider = DispatcherModule.provideDispatcherProvider()
    val categoriesNavigator = singletonComponent.navigatorProvider.get()
    val categoriesAnalyticsTracker = singletonComponent.analyticsTrackerProvider.get()
    // The order is dispatcher, navigator, tracker.
    builder.put(
        WidgetType.CATEGORIES_WIDGET,
        CategoriesWidgetFactory(categoriesDispatcherProvider, categoriesNavigator, categoriesAnalyticsTracker),
    )

    val cardDispatcherProvider = DispatcherModule.provideDispatcherProvider()
    val cardNavigator = singletonComponent.navigatorProvider.get()
    // This call alone builds five community repositories for the card factory.
    val cardCommunityUseCases = component.communityUseCases()
    val cardAnalyticsTracker = singletonComponent.analyticsTrackerProvider.get()
    val cardCommunityEventBus = singletonComponent.communityEventBusProvider.get()
    // The parameters run tracker, use cases, navigator, dispatcher, event bus, which differs from
    // the order the locals are declared in. This call's order is the one that matters.
    builder.put(
        WidgetType.COMMUNITY_CARD,
        CommunityCardWidgetFactory(
            cardAnalyticsTracker,
            cardCommunityUseCases,
            cardNavigator,
            cardDispatcherProvider,
            cardCommunityEventBus,
        ),
    )

    val listDispatcherProvider = DispatcherModule.provideDispatcherProvider()
    val listNavigator = singletonComponent.navigatorProvider.get()
    val listCommunityUseCases = component.communityUseCases()
    val listAnalyticsTracker = singletonComponent.analyticsTrackerProvider.get()
    val listCommunityEventBus = singletonComponent.communityEventBusProvider.get()
    // The community list is wired like the community card, with its own instance of every
    // dependency.
    builder.put(
        WidgetType.COMMUNITY_LIST,
        CommunityListWidgetFactory(
            listAnalyticsTracker,
            listCommunityUseCases,
            listNavigator,
            listDispatcherProvider,
            listCommunityEventBus,
        ),
    )

    val ctaDispatcherProvider = DispatcherModule.provideDispatcherProvider()
    val ctaNavigator = singletonComponent.navigatorProvider.get()
    val screenDetails = singletonComponent.screenDetailsProvider.get()
    // ScreenInfoProvider wraps the singleton's screen details for the CTA form.
    val screenInfoProvider = ScreenInfoProvider(screenDetails)
    val networkClient = singletonComponent.networkClientProvider.get()
    // The form submit chain (network client, data source, repository, use case) is built only for
    // this factory.
    val formRemoteDataSource = FormRemoteDataSource(networkClient)
    val formRepository = FormRepositoryImpl(formRemoteDataSource)
    val submitFormUseCase = SubmitFormUseCase(formRepository)
    val ctaAnalyticsTracker = singletonComponent.analyticsTrackerProvider.get()
    builder.put(
        WidgetType.CTA_FORM,
        CtaFormWidgetFactory(
            ctaDispatcherProvider,
            ctaNavigator,
            screenInfoProvider,
            submitFormUseCase,
            ctaAnalyticsTracker,
        ),
    )

    val mediaDispatcherProvider = DispatcherModule.provideDispatcherProvider()
    val mediaNavigator = singletonComponent.navigatorProvider.get()
    // Builds a handler with its own community use cases and its own post repositories.
    val feedPostActionHandler = component.feedPostActionHandler()
    val postEventBus = singletonComponent.postEventBusProvider.get()
    val userProfileRepository = singletonComponent.userProfileRepository()
    // The profile use case is built here over the singleton's profile repository. The follow use
    // case comes ready-made from the singleton component.
    val getUserProfileUseCase = GetUserProfileUseCase(userProfileRepository)
    val followUserUseCase = singletonComponent.followUserUseCase()
    val mediaAnalyticsTracker = singletonComponent.analyticsTrackerProvider.get()
    val feedMediaStateMapper = FeedMediaStateMapper()
    val mediaPlayerManager = singletonComponent.mediaPlayerManagerProvider.get()
    // The order is tracker, player manager, navigator, state mapper, action handler, dispatcher,
    // follow, profile, post event bus.
    builder.put(
        WidgetType.FEED_MEDIA,
        FeedMediaWidgetFactory(
            mediaAnalyticsTracker,
            mediaPlayerManager,
            mediaNavigator,
            feedMediaStateMapper,
            feedPostActionHandler,
            mediaDispatcherProvider,
            followUserUseCase,
            getUserProfileUseCase,
            postEventBus,
        ),
    )

    val connectionsDispatcherProvider = DispatcherModule.provideDispatcherProvider()
    val connectionsNavigator = singletonComponent.navigatorProvider.get()
    // The connections repository is asked for once for the get use case and again for the update
    // use case. Whether both calls return one instance is up to AppComponent2.
    val connectionsRepository = AppComponent2.userConnectionsRepository(singletonComponent)
    val getUserConnectionsUseCase = GetUserConnectionsUseCase(connectionsRepository)
    val updateConnectionsRepository = AppComponent2.userConnectionsRepository(singletonComponent)
    val updateUserConnectionUseCase = UpdateUserConnectionUseCase(updateConnectionsRepository)
    val connectionStatusCache = AppComponent2.connectionStatusCache(singletonComponent)
    val connectionsAnalyticsTracker = singletonComponent.analyticsTrackerProvider.get()
    // The order is tracker, get use case, update use case, status cache, navigator, dispatcher.
    builder.put(
        WidgetType.USER_CONNECTIONS,
        UserConnectionsWidgetFactory(
            connectionsAnalyticsTracker,
            getUserConnectionsUseCase,
            updateUserConnectionUseCase,
            connectionStatusCache,
            connectionsNavigator,
            connectionsDispatcherProvider,
        ),
    )

    val createdDispatcherProvider = DispatcherModule.provideDispatcherProvider()
    val createdNavigator = singletonComponent.navigatorProvider.get()
    val createdCommunityUseCases = component.communityUseCases()
    val createdAnalyticsTracker = singletonComponent.analyticsTrackerProvider.get()
    // All three my-community factories take dispatcher, navigator, use cases and tracker in that
    // order, and none of them gets the event bus.
    builder.put(
        WidgetType.MY_CREATED_COMMUNITY_LIST,
        MyCreatedCommunityListWidgetFactory(
            createdDispatcherProvider,
            createdNavigator,
            createdCommunityUseCases,
            createdAnalyticsTracker,
        ),
    )

    val joinedDispatcherProvider = DispatcherModule.provideDispatcherProvider()
    val joinedNavigator = singletonComponent.navigatorProvider.get()
    val joinedCommunityUseCases = component.communityUseCases()
    val joinedAnalyticsTracker = singletonComponent.analyticsTrackerProvider.get()
    builder.put(
        WidgetType.MY_JOINED_COMMUNITY_LIST,
        MyJoinedCommunityListWidgetFactory(
            joinedDispatcherProvider,
            joinedNavigator,
            joinedCommunityUseCases,
            joinedAnalyticsTracker,
        ),
    )

    val requestedDispatcherProvider = DispatcherModule.provideDispatcherProvider()
    val requestedNavigator = singletonComponent.navigatorProvider.get()
    val requestedCommunityUseCases = component.communityUseCases()
    val requestedAnalyticsTracker = singletonComponent.analyticsTrackerProvider.get()
    builder.put(
        WidgetType.MY_REQUESTED_COMMUNITY_LIST,
        MyRequestedCommunityListWidgetFactory(
            requestedDispatcherProvider,
            requestedNavigator,
            requestedCommunityUseCases,
            requestedAnalyticsTracker,
        ),
    )

    // The built map cannot be changed; lookups by WidgetType go through WidgetFactoryProvider.
    return WidgetFactoryProvider(builder.build())
}

/**
 * Built over the singleton's connections repository, like createGetUserConnectionsUseCase.
 */
fun createUpdateUserConnectionUseCase(component: ActivityRetainedComponentImpl): UpdateUserConnectionUseCase =
    UpdateUserConnectionUseCase(AppComponent2.userConnectionsRepository(component.singletonComponent))

/**
 * Builds a reply mapper from a new MentionMapper and the time provider. commentMapper and
 * postRepository each call this for a fresh instance.
 */
fun ActivityRetainedComponentImpl.replyMapper(): ReplyMapper {
    val mentionMapper = MentionMapper()
    val timeProvider = AppComponent2.timeProvider()
    return ReplyMapper(mentionMapper, timeProvider)
}

/**
 * Builds a user mapper from scratch on each call, from badges, media list, roles, time and profile
 * links.
 */
fun ActivityRetainedComponentImpl.userMapper(): UserMapper {
    val badgeMapper = UserBadgeMapper()
    val imageMapper = ImageMapper()
    val mediaListMapper = MediaListMapper(imageMapper)
    val roleMapper = UserRoleMapper()
    val timeProvider = AppComponent2.timeProvider()
    val profileLinkMapper = ProfileLinkMapper()
    val profileLinksMapper = ProfileLinksMapper(profileLinkMapper)
    // This is a second ImageMapper, separate from the one inside mediaListMapper, and it is passed
    // as UserMapper's last argument.
    val avatarImageMapper = ImageMapper()
    return UserMapper(badgeMapper, mediaListMapper, roleMapper, timeProvider, profileLinksMapper, avatarImageMapper)
}

/**
 * Builds the community repository over the singleton's community API and the application context.
 * Every call makes new mappers, including two separate userMapper trees and a commentMapper tree.
 */
fun ActivityRetainedComponentImpl.communityRepository(): CommunityRepositoryImpl {
    val communityApi = singletonComponent.communityApiProvider.get()
    // The application context is read through Hilt's generated ApplicationContextModule factory.
    val context = ApplicationContextModule_ProvideContextFactory.provideContext(
        singletonComponent.applicationContextModule,
    )
    val remoteDataSource = CommunityRemoteDataSource(communityApi, context)
    val dispatcherProvider = DispatcherModule.provideDispatcherProvider()
    val badgeMapper = UserBadgeMapper()
    val roleMapper = UserRoleMapper()
    val communityRoleMapper = CommunityRoleMapper(badgeMapper, roleMapper)
    val imageMapper = ImageMapper()
    val mediaMapper = MediaMapper(imageMapper)
    val ownerUserMapper = userMapper()
    // ownerUserMapper is used only inside the owner mapper; the repository gets its own user
    // mapper next.
    val ownerMapper = CommunityOwnerMapper(ownerUserMapper)
    val timeProvider = AppComponent2.timeProvider()
    val relativeTimeFormatter = RelativeTimeFormatter(timeProvider)
    val communityMapper = CommunityMapper(mediaMapper, ownerMapper, relativeTimeFormatter)
    val userMapper = userMapper()
    val commentMapper = commentMapper()
    val contentTypeMapper = ContentTypeMapper()
    val categoryMapper = CommunityCategoryMapper()
    val privacyMapper = CommunityPrivacyMapper()
    val settingsMapper = CommunitySettingsMapper()
    val statsMapper = CommunityStatsMapper()
    // There are eleven positional arguments, several of them mapper types that look alike, so the
    // order must track the constructor exactly.
    return CommunityRepositoryImpl(
        remoteDataSource,
        dispatcherProvider,
        communityRoleMapper,
        communityMapper,
        userMapper,
        commentMapper,
        contentTypeMapper,
        categoryMapper,
        privacyMapper,
        settingsMapper,
        statsMapper,
    )
}

/**
 * Each of the five community use cases calls communityRepository() anew, so they share no
 * repository. The dispatcher provider is the fifth argument, between GetMyCommunities and
 * CancelJoinRequest.
 */
fun ActivityRetainedComponentImpl.communityUseCases(): CommunityUseCases =
    CommunityUseCases(
        GetCommunityUseCase(communityRepository()),
        JoinCommunityUseCase(communityRepository()),
        LeaveCommunityUseCase(communityRepository()),
        GetMyCommunitiesUseCase(communityRepository()),
        DispatcherModule.provideDispatcherProvider(),
        CancelJoinRequestUseCase(communityRepository()),
    )

/**
 * Builds a chain in which FeedMapper wraps a page mapper. That page mapper wraps an item mapper
 * built from media list, user, stats, comment and action mappers plus the time provider.
 */
fun ActivityRetainedComponentImpl.feedMapper(): FeedMapper {
    val imageMapper = ImageMapper()
    val mediaListMapper = MediaListMapper(imageMapper)
    val userMapper = userMapper()
    val statsMapper = FeedStatsMapper()
    val commentMapper = commentMapper()
    val actionMapper = FeedActionMapper()
    val timeProvider = AppComponent2.timeProvider()
    val itemMapper = FeedItemMapper(mediaListMapper, userMapper, statsMapper, commentMapper, actionMapper, timeProvider)
    val pageMapper = FeedPageMapper(itemMapper)
    return FeedMapper(pageMapper)
}

/**
 * Builds the comment mapper from reactions, mentions, a new user mapper, a new reply mapper and
 * the time provider.
 */
fun ActivityRetainedComponentImpl.commentMapper(): CommentMapper {
    val reactionMapper = ReactionMapper()
    val mentionMapper = MentionMapper()
    val userMapper = userMapper()
    val replyMapper = replyMapper()
    val timeProvider = AppComponent2.timeProvider()
    return CommentMapper(reactionMapper, mentionMapper, userMapper, replyMapper, timeProvider)
}

/**
 * Wires the action handler over the singleton's event buses and navigator. Each of its seven post
 * use cases calls postRepository() anew, and communityUseCases() adds five community repositories,
 * so one handler builds seven post and five community repositories.
 */
fun ActivityRetainedComponentImpl.feedPostActionHandler(): FeedPostActionHandler =
    FeedPostActionHandler(
        singletonComponent.communityEventBusProvider.get(),
        singletonComponent.postEventBusProvider.get(),
        singletonComponent.navigatorProvider.get(),
        DispatcherModule.provideDispatcherProvider(),
        LikePostUseCase(postRepository()),
        UnlikePostUseCase(postRepository()),
        SavePostUseCase(postRepository()),
        UnsavePostUseCase(postRepository()),
        communityUseCases(),
        DeletePostUseCase(postRepository()),
        ReportPostUseCase(postRepository()),
        GetPostDetailsUseCase(postRepository()),
        singletonComponent.analyticsTrackerProvider.get(),
    )

/**
 * The post repository is backed by two Retrofit services, personalization and front end, each
 * created from its own singleton Retrofit and null-checked.
 */
fun ActivityRetainedComponentImpl.postRepository(): PostRepositoryImpl {
    val personalizationRetrofit = singletonComponent.postPersonalizationRetrofitProvider.get()
    val personalizationApi = Preconditions.checkNotNullFromProvides(
        personalizationRetrofit.create(PostPersonalizationApi::class.java),
    )
    val frontEndRetrofit = singletonComponent.postFrontEndRetrofitProvider.get()
    val frontEndApi = Preconditions.checkNotNullFromProvides(frontEndRetrofit.create(PostFrontEndApi::class.java))
    // The personalization API is passed first, then the front-end API.
    val remoteDataSource = PostRemoteDataSource(personalizationApi, frontEndApi)
    val dispatcherProvider = DispatcherModule.provideDispatcherProvider()
    val statusMapper = PostStatusMapper()
    val visibilityMapper = PostVisibilityMapper()
    // Three UrlMapper instances are made, one each for the link preview, post content and content
    // mappers. Each mapper therefore gets its own instance.
    val urlMapper = UrlMapper()
    val linkPreviewMapper = LinkPreviewMapper(urlMapper)
    val replyMapper = replyMapper()
    val postReplyMapper = PostReplyMapper(replyMapper)
    val contentTypeMapper = ContentTypeMapper()
    // This and the next time provider read feed PostContentMapper and ContentMapper separately.
    val contentTimeProvider = AppComponent2.timeProvider()
    val contentUrlMapper = UrlMapper()
    val postContentMapper = PostContentMapper(contentTimeProvider, contentUrlMapper)
    val timeProvider = AppComponent2.timeProvider()
    val mapperUrlMapper = UrlMapper()
    val contentMapper = ContentMapper(timeProvider, mapperUrlMapper)
    // A second reply mapper goes to the repository directly; the first reaches it only inside
    // PostReplyMapper.
    val commentReplyMapper = replyMapper()
    val commentMapper = commentMapper()
    // The order is data source, dispatcher, status, visibility, link preview, post reply, content
    // type, post content, content, reply, comment.
    return PostRepositoryImpl(
        remoteDataSource,
        dispatcherProvider,
        statusMapper,
        visibilityMapper,
        linkPreviewMapper,
        postReplyMapper,
        contentTypeMapper,
        postContentMapper,
        contentMapper,
        commentReplyMapper,
        commentMapper,
    )
}
