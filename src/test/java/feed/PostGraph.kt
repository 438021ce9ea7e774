/*
 * Builds, over one Retrofit, the network repositories for posts, communities and users, plus a
 * factory for the post interactor, so that tests get the same wiring as the running app. One set
 * of mappers is made first and shared by every repository that needs them, with userMapper at the
 * root of the chain. The community and post repositories are built eagerly when the graph is
 * constructed. The user repository is built lazily, on first read. Every API proxy comes from the
 * same Retrofit, so all calls go through one client and its interceptors.
 */
package feed

import android.content.Context
import app.auth.local.UserDataSourceImpl
import app.community.coroutines.CommunityNetworkRepositoryImpl
import app.datastore2.DataStoreProvider
import app.session.ToolTipSessionDataSourceImpl
import app.session.UserApi
import app.session.UserNetworkDataSourceImpl
import app.user.repository.UserDataMapper
import app.user.repository.UserRepositoryImpl
import app.user.repository.UserResponseMapper
import app.user.repository.UserSearchMapper
import data.remote.SearchApi
import welbevo.UserListResponseMapper
import app.community.network.CommunityApi
import app.community.network.CommunityNetworkDataSourceImpl
import app.community.usecase.CommunityCoordinator
import app.community.usecase.CommunityMemberSource
import app.community.usecase.CommunityRequestRemoteSource
import app.community.usecase.CommunityRequestUseCases
import app.community.usecase.CommunityRoleSource
import app.community.usecase.JoinRequestSource
import app.content.di.CommunityFactory
import app.content.di.CommunityMapping
import app.content.di.ContentFetchCoordinator
import app.content.di.ContentPolicyFactory
import app.content.di.ContentSearchFactory
import app.content.di.ContentTypeFactory
import app.content.di.PaginatedContentMapper
import app.core.dispatcher.CoroutineDispatcherProviderImpl
import app.event.CommentEvent
import app.navigation.NavigationRouter
import app.post.interactor.PostInteractorImpl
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
import app.reports.mapper.ShareLinkMapper
import app.tracking.AnalyticsTracker
import app.user.data.UserListMapper2
import app.user.data.UserMapper
import category.mapper.CategoryListMapper
import category.mapper.CategoryMapper
import category.mapper.SubCategoryMapper
import community.mapping.AvailabilityMapper
import community.mapping.ChannelMapper
import community.mapping.ChannelTypeMapper
import community.mapping.CommunityMapper
import community.mapping.JoiningTypeMapper
import flow.Emitter
import flow.SharedEmitter
import post.CommentRepositoryUseCase
import post.CommentsRepositoryAccess
import post.CommunityRepositoryUseCase
import post.FeedRepositoryUseCase
import post.PostRepositoryAccess
import post.ReactionRepositoryUseCase
import post.UserRepositoryUseCase
import report.mapping.ReportReasonListMapper
import report.mapping.ReportReasonMapper
import retrofit2.Retrofit

/**
 * The post, community and user network layers and the post interactor, joined as the app's graph joins them;
 * the user layer on [settings] when given (the caller's user store), else on a store of its own.
 */
class PostGraph(private val retrofit: Retrofit, private val context: Context, private val settings: UserDataSourceImpl? = null) {
    /**
     * One dispatcher provider, passed to every repository, to the request use cases and to each
     * interactor.
     */
    val dispatchers = CoroutineDispatcherProviderImpl()
    /**
     * Kotlin runs property initializers from top to bottom, so the mappers must be declared before
     * the repositories that read them. A property read before its own initializer has run would
     * still be null here.
     */
    val userMapper = UserMapper(CategoryListMapper(SubCategoryMapper()))
    /**
     * Reuses the shared userMapper and is in turn passed to postMapper, paginatedContentMapper and
     * the community repository.
     */
    val communityMapper = CommunityMapper(
        AvailabilityMapper(), CategoryMapper(SubCategoryMapper()), JoiningTypeMapper(), userMapper,
        ChannelMapper(ChannelTypeMapper()), SubCategoryMapper(),
    )
    val commentMapper = CommentMapper(EmbedMapper(), userMapper)
    /**
     * Depends on communityMapper and commentMapper, so it has to follow both of them.
     */
    val postMapper = PostMapper(AssetMapper(), EmbedMapper(), communityMapper, commentMapper, userMapper)
    val paginatedContentMapper =
        PaginatedContentMapper(CategoryListMapper(SubCategoryMapper()), CommunityMapping(communityMapper), UserListMapper2(userMapper))
    /**
     * The community data source is the only one here that takes the context, along with its API
     * proxy.
     */
    val communities = CommunityNetworkRepositoryImpl(
        CommunityNetworkDataSourceImpl(retrofit.create(CommunityApi::class.java), context), dispatchers,
        ContentFetchCoordinator(AvailabilityMapper(), JoiningTypeMapper()), paginatedContentMapper,
        communityMapper, ShareLinkMapper(), ContentPolicyFactory(), ContentTypeFactory(), ContentSearchFactory(), CommunityFactory(),
    )
    /**
     * Both post APIs come from the same Retrofit, so personalization calls and front-end calls
     * share the same client and base URL.
     */
    val posts = PostPersonalizationNetworkRepository(
        PostPersonalizationNetworkDataSourceImpl(retrofit.create(PostPersonalizationApi::class.java), retrofit.create(PostFrontEndApi::class.java)),
        dispatchers, MapperHolder(), PostStatusMapper(), ReportReasonListMapper(ReportReasonMapper()), PostCommentMapperHolder(commentMapper),
        ShareLinkMapper(), PostReportMapper(userMapper, ReportReasonMapper()), ReportResponseMapper(userMapper, ReportReasonMapper()),
        commentMapper, postMapper,
    )

    /**
     * Built on the first read of users, and not at all if nothing reads it. The fallback store on
     * DataStoreProvider(context) is created only then, and only when settings is null.
     */
    val users by lazy {
        UserRepositoryImpl(
            UserNetworkDataSourceImpl(retrofit.create(UserApi::class.java), retrofit.create(SearchApi::class.java)), userMapper,
            UserListResponseMapper(UserListMapper2(userMapper)), ShareLinkMapper(), ToolTipSessionDataSourceImpl(retrofit.create(UserApi::class.java)),
            UserSearchMapper(UserResponseMapper(UserDataMapper(userMapper))), settings ?: UserDataSourceImpl(DataStoreProvider(context)),
        )
    }

    /**
     * All six sources wrap the one communities repository, and every interactor made by
     * interactor() shares this single instance.
     */
    val requests = CommunityRequestUseCases(JoinRequestSource(communities), CommunityRoleSource(communities),
        CommunityRequestRemoteSource(communities), CommunityMemberSource(communities), dispatchers, CommunityCoordinator(communities))

    /**
     * Each call returns a new interactor with its own fresh first emitter. The comment emitter is
     * new unless the caller passes one in order to observe or send comment events. All of the
     * repository use cases wrap the shared posts repository.
     */
    fun interactor(navigator: NavigationRouter, tracker: AnalyticsTracker, comments: Emitter<CommentEvent> = SharedEmitter()) = PostInteractorImpl(
        SharedEmitter(), comments, navigator, dispatchers,
        ReactionRepositoryUseCase(posts), CommentRepositoryUseCase(posts), CommentsRepositoryAccess(posts), PostRepositoryAccess(posts),
        requests,
        CommunityRepositoryUseCase(posts), UserRepositoryUseCase(posts), FeedRepositoryUseCase(posts), tracker,
    )
}
