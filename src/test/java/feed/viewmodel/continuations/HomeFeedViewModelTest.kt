package feed.viewmodel.continuations

import android.app.Application
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import apis.home.domain.GetHomeFeedUseCase
import apis.home.domain.FirstTimePostRepositoryImpl
import app.data.impl.FirstStoreRepository
import app.injection4.ResourceProvider
import app.notification.inAppNotificationSocket
import app.notification2.WebSocketNetworkRepositoryImpl
import loyalty.terms.LocalConfigUseCase
import app.config.domain.ConfigRepository
import app.core.result.Result
import com.zalroria.coto.apis.main.domain.models.Config as AppConfig
import okhttp3.OkHttpClient
import pe.ToolTipSessionCacheDataSourceImpl
import pe.ToolTipSessionCacheRepository
import usecase.FetchUseCase
import app.core.dispatcher.CoroutineDispatcherProviderImpl
import app.core.result.Result2
import app.data.impl.PermissionConfigRepository
import app.datastore2.DataStoreProvider
import app.inappnotification.InAppNotificationRepositoryImpl
import app.inappnotification.mapping.InAppNotificationItemMapper
import app.inappnotification.mapping.InAppNotificationItemMapperHolder
import app.inappnotification.mapping.NotificationPayloadDefaults
import app.inappnotification.mapping.NotificationPayloadMapper
import app.inappnotification.usecase.ClearNotificationCountUseCase
import app.inappnotification.usecase.GetUnreadNotificationsCountUseCase
import app.inappnotification.usecase.NotificationRepositoryHolder
import app.auth.local.UserDataSourceImpl
import app.navigation.DefaultNavigationRouter
import app.notification.data.InAppNotificationApi
import app.notification.data.InAppNotificationDataSourceImpl
import app.post.mapper.AssetMapper
import app.post.mapper.CommentMapper
import app.post.mapper.EmbedMapper
import app.post.mapper.PostMapper
import app.referral.ReferralConfigStoreImpl
import app.referral.repository.ReferralConfigRepositoryImpl
import app.reports.mapper.ShareLinkMapper
import app.session.ToolTipSessionDataSourceImpl
import app.session.UserApi
import app.session.UserNetworkDataSourceImpl
import app.tracking.AnalyticsTracker
import app.user.data.UserListMapper
import app.user.data.UserListMapper2
import app.user.data.UserMapper
import app.user.injection.SearchUseCase
import app.user.repository.UserDataMapper
import app.user.repository.UserRepositoryImpl
import app.user.repository.UserResponseMapper
import app.user.repository.UserSearchMapper
import backend.CotoBackend
import category.mapper.CategoryListMapper
import category.mapper.CategoryMapper
import com.google.common.collect.ImmutableMap
import com.google.gson.JsonObject
import com.zalroria.coto.common.presentation.paging.model.PagingState
import community.mapping.AvailabilityMapper
import community.mapping.ChannelMapper
import community.mapping.ChannelTypeMapper
import community.mapping.CommunityMapper
import community.mapping.JoiningTypeMapper
import category.mapper.SubCategoryMapper
import data.remote.SearchApi
import feed.impression.ImpressionEmitter
import feed.mapper.AlgoMapper
import feed.mapper.CtaMapper
import feed.mapper.FeedMapper
import feed.mapper.RowItemMapper
import feed.mapper.RowMapper
import flow.SharedEmitter
import app.event.FeedFilterEvent
import kotlinx.coroutines.runBlocking
import holder.ServiceHolder
import home.personalization.HomePersonalizationRepositoryImpl
import home.personalization.data.HomePersonalizationApi
import home.personalization.data.HomePersonalizationDataSourceImpl
import norvinex.FeedRowRenderer
import app.feed2.RowClickHandler
import app.ui.model.WidgetTemplate
import app.user.injection.CommunityUserProvider
import app.user.injection.UserTokenProvider
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.FeedPostWidgetState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedPostTextCardState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.postcomment.ClapButtonState
import community.cards.EmbedContentMapper
import feed.PostGraph
import feedpost.viewmodel.FeedPostWidgetStateModelImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import referral.cache.ReferralConfigCacheImpl
import referral.data.ReferralConfigApi
import referral.data.ReferralConfigNetworkDataSource
import referral.mapper.ReferralConfigDtoMapper
import feed.signedInRetrofit
import usecase2.FlowCursorUseCase
import welbevo.UserListResponseMapper

/** The home feed: the first page of posts from the backend replacement, the unread badge, a row's post card. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeFeedViewModelTest {
    private val backend = CotoBackend().start()
    private val user = backend.addSignedInUser("eve", "SUCCESS")

    @After
    fun stop() = backend.stop()

    private val retrofit = signedInRetrofit(backend.url, user.second)

    private fun <T> api(type: Class<T>): T = retrofit.create(type)

    private val tracker = object : AnalyticsTracker {
        override fun isEnabled() = false
        override fun setAlias(alias: String) = Unit
        override fun track(eventName: String, properties: Map<String, Any>?, eventId: String, isLoggedIn: Boolean) = Unit
        override fun start() = Unit
        override fun stop() = Unit
        override fun flush() = Unit
    }

    private val filterEvents = SharedEmitter<FeedFilterEvent>()

    /** No remote config: the tooltips take their bundled texts. */
    private val noConfig = object : ConfigRepository {
        override suspend fun fetchConfig(): Result<AppConfig> = Result.Failure(IllegalStateException("no config"))
    }

    private fun homeFeedViewModel(postCards: Boolean = false): HomeFeedViewModel {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val dispatchers = CoroutineDispatcherProviderImpl()
        val userId = object : FlowCursorUseCase {
            override suspend fun invoke(): Result2<String> = Result2.Success(user.first)
        }
        val userMapper = UserMapper(CategoryListMapper(SubCategoryMapper()))
        val users = UserRepositoryImpl(
            UserNetworkDataSourceImpl(api(UserApi::class.java), api(SearchApi::class.java)), userMapper,
            UserListResponseMapper(UserListMapper2(userMapper)), ShareLinkMapper(), ToolTipSessionDataSourceImpl(api(UserApi::class.java)),
            UserSearchMapper(UserResponseMapper(UserDataMapper(userMapper))), UserDataSourceImpl(DataStoreProvider(context)),
        )
        val communityMapper = CommunityMapper(AvailabilityMapper(), CategoryMapper(SubCategoryMapper()), JoiningTypeMapper(), userMapper,
            ChannelMapper(ChannelTypeMapper()), SubCategoryMapper())
        val postMapper = PostMapper(AssetMapper(), EmbedMapper(), communityMapper, CommentMapper(EmbedMapper(), userMapper), userMapper)
        val feedMapper = FeedMapper(RowMapper(RowItemMapper(CategoryMapper(SubCategoryMapper()), communityMapper, CtaMapper(), postMapper, AlgoMapper(), userMapper)))
        val home = HomePersonalizationRepositoryImpl(HomePersonalizationDataSourceImpl(api(HomePersonalizationApi::class.java)), dispatchers,
            ServiceHolder(UserListMapper(userMapper)), feedMapper)
        val notifications = InAppNotificationRepositoryImpl(dispatchers, InAppNotificationDataSourceImpl(api(InAppNotificationApi::class.java)),
            InAppNotificationItemMapperHolder(InAppNotificationItemMapper(NotificationPayloadMapper())), NotificationPayloadDefaults())
        val widgets = if (!postCards) ImmutableMap.of<WidgetTemplate, RowClickHandler>() else ImmutableMap.of<WidgetTemplate, RowClickHandler>(
            WidgetTemplate.FEED_MEDIA,
            FeedPostWidgetStateModelImpl(tracker, ReferralConfigCacheImpl(ReferralConfigStoreImpl()), DefaultNavigationRouter(), EmbedContentMapper(),
                PostGraph(retrofit, context).interactor(DefaultNavigationRouter(), tracker), dispatchers,
                UserTokenProvider(UserDataSourceImpl(DataStoreProvider(context))), CommunityUserProvider(users), SharedEmitter()),
        )
        return HomeFeedViewModel(
            SavedStateHandle(mapOf("user_name" to "eve", "avatar_url" to "")), dispatchers, DefaultNavigationRouter(),
            tracker, GetHomeFeedUseCase(dispatchers, userId, home), FeedRowRenderer(widgets),
            userId, SearchUseCase(users), GetUnreadNotificationsCountUseCase(notifications, userId),
            ClearNotificationCountUseCase(notifications, userId), NotificationRepositoryHolder(notifications),
            PermissionConfigRepository(DataStoreProvider(context)),
            ReferralConfigRepositoryImpl(ReferralConfigNetworkDataSource(api(ReferralConfigApi::class.java)), ReferralConfigDtoMapper()),
            ReferralConfigCacheImpl(ReferralConfigStoreImpl()), ImpressionEmitter(), SharedEmitter(), SharedEmitter(), filterEvents,
            FetchUseCase(WebSocketNetworkRepositoryImpl(inAppNotificationSocket(retrofit.callFactory() as OkHttpClient, backend.url + "ws"),
                InAppNotificationItemMapper(NotificationPayloadMapper()), dispatchers)),
            ToolTipSessionCacheRepository(ToolTipSessionCacheDataSourceImpl()),
            FirstTimePostRepositoryImpl(FirstStoreRepository(DataStoreProvider(context))), LocalConfigUseCase(noConfig),
            ResourceProvider(context),
        )
    }

    private fun idleUntil(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun firstPageHoldsEachPostAndTheBadgeCountsUnread() {
        repeat(3) { backend.posts.addPost(user.first, "c1", JsonObject().apply { addProperty("title", "post $it") }) }
        backend.notifications.notify(user.first, "LIKE_POST", JsonObject())

        val viewModel = homeFeedViewModel()
        idleUntil { viewModel.pagingState.value == PagingState.Idle && viewModel.uiState.value.unreadNotificationCount == 1 }

        assertEquals(3, viewModel.uiState.value.feedList.size)
        assertEquals("", viewModel.pageCursor.value)
        assertEquals(1, viewModel.uiState.value.unreadNotificationCount)
    }

    @Test
    fun furtherPagesAppendAndTheNewestFilterScrollsToTheTop() {
        repeat(12) { backend.posts.addPost(user.first, "c1", JsonObject().apply { addProperty("title", "post $it") }) }
        val viewModel = homeFeedViewModel()
        idleUntil { viewModel.pagingState.value == PagingState.Idle }
        assertEquals(10 to "10", viewModel.uiState.value.feedList.size to viewModel.pageCursor.value)

        viewModel.loadMore()
        idleUntil { viewModel.uiState.value.feedList.size == 12 }
        assertEquals(12 to "", viewModel.uiState.value.feedList.size to viewModel.pageCursor.value)

        runBlocking { filterEvents.emit(FeedFilterEvent.Newest) }
        idleUntil { viewModel.uiState.value.scrollToTop }
        assertEquals(true, viewModel.uiState.value.scrollToTop)
    }

    @Test
    fun aRowIsThePostsCardAndItsClapLikesThePost() {
        val postId = backend.posts.addPost(user.first, "c1", JsonObject().apply { addProperty("textReadable", "hello") })["id"].asString
        val viewModel = homeFeedViewModel(postCards = true)
        idleUntil { viewModel.pagingState.value == PagingState.Idle }

        val row = viewModel.uiState.value.feedList.single()
        val card = (row.state as FeedPostWidgetState).feedPostCardWidgetStates.single()
        assertEquals(WidgetTemplate.FEED_MEDIA to postId, row.widgetTemplate to card.id)
        (card.postCardState as FeedPostTextCardState).feedPostFooterState.onClapClick(ClapButtonState.DEFAULT)
        idleUntil { backend.posts.likes[postId].orEmpty().isNotEmpty() }
        assertEquals(setOf(user.first), backend.posts.likes[postId])
    }
}
