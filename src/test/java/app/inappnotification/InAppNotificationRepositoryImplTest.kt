/*
 * Drives the notification repository over real HTTP against a CotoBackend holding one signed-in
 * user. The test posts notifications on the backend side. It then reads them back through the
 * repository and its use cases, checking the unread count, the row order, the type mapping, the
 * payload fields, and the effect of tapping and dismissing.
 */
package app.inappnotification

import app.core.dispatcher.CoroutineDispatcherProviderImpl
import app.core.result.Result2
import app.inappnotification.mapping.InAppNotificationItemMapper
import app.inappnotification.mapping.InAppNotificationItemMapperHolder
import app.inappnotification.mapping.NotificationPayloadDefaults
import app.inappnotification.mapping.NotificationPayloadMapper
import app.inappnotification.usecase.ClearNotificationCountUseCase
import app.inappnotification.usecase.GetUnreadNotificationsCountUseCase
import app.notification.data.InAppNotificationApi
import app.notification.data.InAppNotificationDataSourceImpl
import backend.CotoBackend
import com.google.gson.JsonObject
import com.zalroria.coto.apis.inappnotification.domain.models.InAppNotificationResponse
import com.zalroria.coto.apis.inappnotification.domain.models.NotificationType
import feed.signedInRetrofit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import usecase2.FlowCursorUseCase

/** The notification list, unread badge, tap and dismiss, against the backend replacement. */
class InAppNotificationRepositoryImplTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own backend and user.
     */
    private val backend = CotoBackend().start()
    private val user = backend.addSignedInUser("eve", "SUCCESS")

    private val repository = run {
        // user.second signs the requests and user.first is the id passed to the repository.
        val api = signedInRetrofit(backend.url, user.second).create(InAppNotificationApi::class.java)
        InAppNotificationRepositoryImpl(
            CoroutineDispatcherProviderImpl(),
            InAppNotificationDataSourceImpl(api),
            InAppNotificationItemMapperHolder(InAppNotificationItemMapper(NotificationPayloadMapper())),
            NotificationPayloadDefaults(),
        )
    }
    /**
     * Both use cases read the user id from here.
     */
    private val userId = object : FlowCursorUseCase {
        override suspend fun invoke(): Result2<String> = Result2.Success(user.first)
    }

    /**
     * Shuts the backend down so the next test's instance can start its own.
     */
    @After
    fun stop() = backend.stop()

    /**
     * Reads up to 20 rows from the first page, because the cursor is null.
     */
    private suspend fun list() =
        (repository.getAllUserNotifications(20, user.first, null) as Result2.Success<InAppNotificationResponse>).value.data

    @Test
    fun unreadCountClearsAndTappedOrDismissedRowsChange() = runBlocking {
        backend.notifications.notify(user.first, "LIKE_POST", JsonObject().apply { addProperty("postId", "p1") })
        // This type string is not a known NotificationType.
        backend.notifications.notify(user.first, "someday_new_type", JsonObject())

        assertEquals(Result2.Success(2), GetUnreadNotificationsCountUseCase(repository, userId)())
        val rows = list()
        // The later notification is listed first, and the unknown type string comes back as
        // UNKNOWN.
        assertEquals(listOf(NotificationType.UNKNOWN, NotificationType.LIKE_POST), rows.map { it.notificationType })
        assertEquals("p1", rows[1].payload.postId)

        // Clearing the count leaves both rows in place, so the later list still has them.
        ClearNotificationCountUseCase(repository, userId)()
        assertEquals(Result2.Success(0), GetUnreadNotificationsCountUseCase(repository, userId)())

        repository.markNotificationReadStatus(rows[1].id)
        // The LIKE_POST row is marked read and the UNKNOWN row is deactivated, so only the tapped
        // row remains.
        repository.deactivateNotification(rows[0].id)
        assertEquals(listOf(true), list().map { it.isTapped })
    }

    @Test
    fun aRequestRowNamesAndLinksTheRequester() = runBlocking {
        backend.notifications.notify(user.first, "join_community_request", JsonObject().apply {
            addProperty("requesterUserId", "u1"); addProperty("requesterUserName", "ann"); addProperty("requesterAvtarURL", "ann.png")
            addProperty("requestedUserId", user.first); addProperty("requestedUserName", "eve")
        })
        val payload = list().single().payload
        // The three fields come from the requester* keys, not the requested* keys that describe
        // eve herself.
        assertEquals(listOf("ann", "u1", "ann.png"), listOf(payload.notificationUserName, payload.notificationUserId, payload.avatarUrl))
    }
}
