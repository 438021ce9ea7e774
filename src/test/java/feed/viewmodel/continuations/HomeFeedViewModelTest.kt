/*
 * Drives HomeFeedViewModel against a local CotoBackend with one signed-in user, wiring the view
 * model by hand from PostGraph and the app's own repositories. Every HTTP call and the
 * notification socket go through one signed-in Retrofit client, so clearing the backend's sessions
 * makes every later call fail. The first test seeds twelve posts and checks three things: the
 * first page and its cursor, the page appended by loadMore, and the scroll to the top after a
 * Newest filter event. The second test composes HomeFeedContent in Robolectric activities. It
 * checks that no dialog shows after the first load, and that one does show once a retry fails and
 * the content is composed again.
 */
package feed.viewmodel.continuations

import android.app.Application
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
import app.navigation.DefaultNavigationRouter
import app.notification.data.InAppNotificationApi
import app.notification.data.InAppNotificationDataSourceImpl
import app.referral.ReferralConfigStoreImpl
import app.referral.repository.ReferralConfigRepositoryImpl
import app.user.data.UserListMapper
import app.user.injection.SearchUseCase
import backend.CotoBackend
import category.mapper.CategoryMapper
import com.google.common.collect.ImmutableMap
import com.google.gson.JsonObject
import com.zalroria.coto.common.presentation.paging.model.PagingState
import category.mapper.SubCategoryMapper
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
import account.NoTracking
import account.idleMainUntil
import account.freshComposeDispatcher
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import app.feed.ui.HomeFeedContent
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import result.ScreenOutcome
import feed.PostGraph
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import referral.cache.ReferralConfigCacheImpl
import referral.data.ReferralConfigApi
import referral.data.ReferralConfigNetworkDataSource
import referral.mapper.ReferralConfigDtoMapper
import feed.signedInRetrofit
import usecase2.FlowCursorUseCase

/** The home feed's paging: further pages append, the Newest filter scrolls to the top, a failed page (only) shows the error dialog (the first page, badge and cards: content.FeedFromStartTest). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeFeedViewModelTest {
    /**
     * JUnit makes a new test-class instance for each test, so each test gets its own started
     * backend, which stop() shuts down afterwards.
     */
    private val backend = CotoBackend().start()
    /**
     * first is the user id, used as the post author and as the id the cursor use case returns.
     * second is the bearer token the Retrofit sends.
     */
    private val user = backend.addSignedInUser("eve", "SUCCESS")

    @After
    fun stop() = backend.stop()

    /**
     * The one client for every API in this file, which ties every request to this user's session.
     */
    private val retrofit = signedInRetrofit(backend.url, user.second)

    private fun <T> api(type: Class<T>): T = retrofit.create(type)

    /**
     * Held by the test so it can send filter events into the same emitter the view model receives.
     */
    private val filterEvents = SharedEmitter<FeedFilterEvent>()

    /** No remote config: the tooltips take their bundled texts. */
    private val noConfig = object : ConfigRepository {
        override suspend fun fetchConfig(): Result<AppConfig> = Result.Failure(IllegalStateException("no config"))
    }

    /**
     * Each call builds a new PostGraph and view model over the same Retrofit and backend.
     */
    private fun homeFeedViewModel(): HomeFeedViewModel {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val graph = PostGraph(retrofit, context)
        val dispatchers = graph.dispatchers
        // Always returns the signed-in user's id. The same object also feeds the feed use case and
        // the two notification-count use cases.
        val userId = object : FlowCursorUseCase {
            override suspend fun invoke(): Result2<String> = Result2.Success(user.first)
        }
        // Reuses the graph's community, post and user mappers, so feed rows map those items the
        // same way the post layer does.
        val feedMapper = FeedMapper(RowMapper(RowItemMapper(CategoryMapper(SubCategoryMapper()), graph.communityMapper, CtaMapper(),
            graph.postMapper, AlgoMapper(), graph.userMapper)))
        val home = HomePersonalizationRepositoryImpl(HomePersonalizationDataSourceImpl(api(HomePersonalizationApi::class.java)), dispatchers,
            ServiceHolder(UserListMapper(graph.userMapper)), feedMapper)
        val notifications = InAppNotificationRepositoryImpl(dispatchers, InAppNotificationDataSourceImpl(api(InAppNotificationApi::class.java)),
            InAppNotificationItemMapperHolder(InAppNotificationItemMapper(NotificationPayloadMapper())), NotificationPayloadDefaults())
        // The two unnamed SharedEmitter arguments are fresh and are not kept by the test. The
        // socket reuses the Retrofit's OkHttpClient, so it carries the same token interceptor, and
        // it connects to the backend URL with "ws" appended.
        return HomeFeedViewModel(
            SavedStateHandle(mapOf("user_name" to "eve", "avatar_url" to "")), dispatchers, DefaultNavigationRouter(),
            NoTracking, GetHomeFeedUseCase(dispatchers, userId, home), FeedRowRenderer(ImmutableMap.of<WidgetTemplate, RowClickHandler>()),
            userId, SearchUseCase(graph.users), GetUnreadNotificationsCountUseCase(notifications, userId),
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

    @Test
    fun furtherPagesAppendAndTheNewestFilterScrollsToTheTop() {
        // Twelve posts by the user in community "c1", titled "post 0" to "post 11".
        repeat(12) { backend.posts.addPost(user.first, "c1", JsonObject().apply { addProperty("title", "post $it") }) }
        val viewModel = homeFeedViewModel()
        idleMainUntil { viewModel.pagingState.value == PagingState.Idle }
        // A first page holds 10 of the 12 posts, and the cursor reads "10".
        assertEquals(10 to "10", viewModel.uiState.value.feedList.size to viewModel.pageCursor.value)

        viewModel.loadMore()
        idleMainUntil { viewModel.uiState.value.feedList.size == 12 }
        // The two posts left are appended, giving 12. The empty cursor is what the view model
        // holds once no further page remains.
        assertEquals(12 to "", viewModel.uiState.value.feedList.size to viewModel.pageCursor.value)

        // runBlocking is needed because emit suspends. The view model receives the event on the
        // same filterEvents instance.
        runBlocking { filterEvents.emit(FeedFilterEvent.Newest) }
        idleMainUntil { viewModel.uiState.value.scrollToTop }
        assertEquals(true, viewModel.uiState.value.scrollToTop)
    }

    @Test
    fun theFeedShowsItsErrorDialogForAFailedPageNotForARefresh() {
        freshComposeDispatcher()
        val viewModel = homeFeedViewModel()
        idleMainUntil { viewModel.pagingState.value == PagingState.Idle }
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Starts as true, so the first composition happens in the refreshing state, in which no
        // error dialog is expected.
        val refreshing = mutableStateOf(true)
        // The UI state is a snapshot of uiState taken at this point. The same content instance is
        // composed twice in this test.
        val content = HomeFeedContent(refreshing, mutableStateOf(viewModel.uiState.value), mutableStateOf(ScreenOutcome.Idle), viewModel)
        activity.setContent { content() }
        frames()
        // Null means no dialog has been created at all.
        assertEquals(null, ShadowDialog.getLatestDialog())

        // A page that fails (the session gone), then the feed composed anew (the screen opened again).
        backend.sessions.clear()
        // Set to false before the retry, so the failure counts as a failed page and not as a
        // refresh.
        refreshing.value = false
        viewModel.retry()
        idleMainUntil { viewModel.pagingState.value is PagingState.Error }
        // The dialog is checked only after this second composition, in a new activity.
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent { content() }
        frames()
        assertEquals(true, ShadowDialog.getLatestDialog()?.isShowing)
    }

    /**
     * Twenty steps of 100 ms, which advances the main looper through 2 s so that composition
     * frames and delayed tasks run.
     */
    private fun frames() = repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
}
