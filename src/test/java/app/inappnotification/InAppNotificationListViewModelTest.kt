package app.inappnotification

import android.app.Application
import app.community.usecase.CommunityCoordinator
import app.community.usecase.CommunityMemberSource
import app.community.usecase.CommunityRequestRemoteSource
import app.community.usecase.CommunityRequestUseCases
import app.community.usecase.CommunityRoleSource
import app.community.usecase.JoinRequestSource
import app.inappnotification.handlers.ConnectAcceptHandler
import app.inappnotification.mapping.InAppNotificationItemMapper
import app.inappnotification.mapping.InAppNotificationItemMapperHolder
import app.inappnotification.mapping.NotificationPayloadDefaults
import app.inappnotification.mapping.NotificationPayloadMapper
import app.inappnotification.usecase.NotificationCountHolder
import app.inappnotification.usecase.NotificationRepositoryHolder
import app.inappnotification.usecase.UnreadNotificationsHolder
import app.notification.InAppNotificationSource
import app.notification.InAppNotificationWebSocketApi
import app.notification.data.InAppNotificationApi
import app.notification.data.InAppNotificationDataSourceImpl
import app.notification2.WebSocketNetworkRepositoryImpl
import app.paging.PageAdapterImpl
import app.post.interactor.PostInteractorImpl
import account.NoTracking
import app.data.impl.DefaultSettingsFactory
import app.network.TokenInterceptor
import app.notification.inAppNotificationSocket
import auth.TokenHolder
import app.user.injection.CommunityUserProvider
import com.google.gson.JsonObject
import com.zalroria.coto.apis.inappnotification.domain.models.NotificationType
import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel
import flow.SharedEmitter
import kotlinx.coroutines.flow.emptyFlow
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import post.CommentRepositoryUseCase
import post.CommentsRepositoryAccess
import post.CommunityRepositoryUseCase
import post.FeedRepositoryUseCase
import post.PostRepositoryAccess
import post.ReactionRepositoryUseCase
import post.UserRepositoryUseCase
import profile.ProfileGraph
import referral.cache.ReferralConfigCacheImpl
import app.referral.ReferralConfigStoreImpl
import user.connection.usecase.FetchUserConnection
import user.connection.usecase.FetchUserConnectionAlt
import user.connection.usecase.FetchUserConnectionSecondary

/**
 * The in-app notification list against the backend replacement: eve's list with its unread badge,
 * a row marked read, and max's connect request accepted from its row, which connects them and
 * takes the row off the list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InAppNotificationListViewModelTest {
    private val graph = ProfileGraph()

    @After
    fun stop() = graph.stop()

    private val tracker = NoTracking

    // No live socket unless a test asks for one: the socket source then gives no new rows.
    private fun viewModel(
        socket: InAppNotificationSource = InAppNotificationSource(object : InAppNotificationWebSocketApi { override fun notifications() = emptyFlow<Nothing>() }),
    ): InAppNotificationListViewModel {
        val mapper = InAppNotificationItemMapper(NotificationPayloadMapper())
        val notifications = InAppNotificationRepositoryImpl(
            graph.dispatchers, InAppNotificationDataSourceImpl(graph.api(InAppNotificationApi::class.java)),
            InAppNotificationItemMapperHolder(mapper), NotificationPayloadDefaults(),
        )
        val communities = graph.communityRepository
        val requests = CommunityRequestUseCases(JoinRequestSource(communities), CommunityRoleSource(communities),
            CommunityRequestRemoteSource(communities), CommunityMemberSource(communities), graph.dispatchers, CommunityCoordinator(communities))
        val posts = graph.postRepository
        val userId = CommunityUserProvider(graph.userRepository)
        return InAppNotificationListViewModel(
            graph.dispatchers, SharedEmitter(), SharedEmitter(), graph.navigator,
            UnreadNotificationsHolder(notifications), NotificationRepositoryHolder(notifications),
            usecase.FetchUseCase(WebSocketNetworkRepositoryImpl(socket, mapper, graph.dispatchers)), requests,
            FetchUserConnection(graph.connectionRepository), FetchUserConnectionSecondary(graph.connectionRepository),
            FetchUserConnectionAlt(graph.connectionRepository), JoinRequestSource(communities), tracker, userId, PageAdapterImpl(),
            PostInteractorImpl(SharedEmitter(), SharedEmitter(), graph.navigator, graph.dispatchers, ReactionRepositoryUseCase(posts),
                CommentRepositoryUseCase(posts), CommentsRepositoryAccess(posts), PostRepositoryAccess(posts), requests,
                CommunityRepositoryUseCase(posts), UserRepositoryUseCase(posts), FeedRepositoryUseCase(posts), tracker),
            NotificationCountHolder(notifications, userId), ReferralConfigCacheImpl(ReferralConfigStoreImpl()),
        )
    }

    @Test
    fun listsMarksReadAndAcceptsAConnectRequest() {
        val eve = graph.user.first
        val max = graph.backend.addSignedInUser("max", "SUCCESS")
        OkHttpClient().newCall(Request.Builder().url("${graph.backend.url}apis/users/$eve/connect")
            .header("Authorization", "Bearer ${max.second}").post(ByteArray(0).toRequestBody()).build()).execute().close()
        graph.backend.notifications.notify(eve, "LIKE_POST", JsonObject().apply { addProperty("postId", "p1") })

        val viewModel = viewModel()
        val rows = graph.await { viewModel.uiState.value.inAppNotificationList.takeIf { it.size == 2 } }
        assertEquals(listOf(NotificationType.LIKE_POST, NotificationType.USER_CONNECT_REQUEST), rows.map { it.notificationType })
        assertEquals("2", graph.await { viewModel.uiState.value.numberBadge.ifEmpty { null } })

        viewModel.markNotificationRead(rows[0].id)
        graph.await { viewModel.uiState.value.inAppNotificationList.firstOrNull { it.id == rows[0].id }?.isTapped?.takeIf { it } }

        val request = rows[1]
        ConnectAcceptHandler(viewModel)(request.id, request.notificationType.value, request.payload.notificationUserId, "")
        val left = graph.await { viewModel.uiState.value.inAppNotificationList.takeIf { it.size == 1 } }
        assertEquals(rows[0].id, left.single().id)
        assertEquals("connected", graph.backend.connect.status(eve, max.first))
    }

    @Test
    fun aNotificationPushedOverTheSocketJoinsTheList() {
        System.setProperty("coto.backend.url", graph.backend.url)
        val url = DefaultSettingsFactory().getBaseUrl().webSocketBaseUrl.also { System.clearProperty("coto.backend.url") }
        val client = OkHttpClient.Builder().addInterceptor(TokenInterceptor(TokenHolder().apply { setToken(graph.user.second) })).build()
        val viewModel = viewModel(inAppNotificationSocket(client, url))
        graph.await { graph.backend.notifications.socket.connected(graph.user.first).takeIf { it > 0 } }
        graph.await { viewModel.notificationPager.state.value.takeIf { !viewModel.uiState.value.isLoading } }
        Thread.sleep(300)

        graph.backend.notifications.notify(graph.user.first, "LIKE_POST", JsonObject().apply { addProperty("postId", "p2") })
        val rows = graph.await { viewModel.uiState.value.inAppNotificationList.ifEmpty { null } }
        assertEquals(NotificationType.LIKE_POST, rows.single().notificationType)
    }
}
