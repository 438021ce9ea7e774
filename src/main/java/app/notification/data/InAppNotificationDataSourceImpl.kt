/*
 * Implements InAppNotificationDataSource by forwarding each call unchanged to the injected
 * InAppNotificationApi and returning its Response as-is. No caching, retries or error mapping
 * happen here. HTTP errors reach callers as unsuccessful Responses, and network exceptions
 * propagate out of the suspend calls.
 */
package app.notification.data

import retrofit2.Response
import com.zalroria.coto.apis.inappnotification.data.network.models.InAppNotificationResponseDto
import com.zalroria.coto.apis.inappnotification.data.network.models.UnreadCountDto
import javax.inject.Inject

class InAppNotificationDataSourceImpl @Inject constructor(
    private val inAppNotificationApis: InAppNotificationApi
) : InAppNotificationDataSource {

    override suspend fun deactivateNotification(notificationId: Int): Response<Unit> {
        return inAppNotificationApis.deactivateNotification(notificationId)
    }

    /**
     * Named arguments keep userId and pageCursor, both Strings, from being swapped silently.
     */
    override suspend fun getAllUserNotifications(
        userId: String,
        pageCursor: String,
        pageSize: Int
    ): Response<InAppNotificationResponseDto> {
        return inAppNotificationApis.getAllUserNotifications(
            userId = userId,
            pageCursor = pageCursor,
            pageSize = pageSize
        )
    }

    /**
     * The unread count is read from the UnreadCountDto body, which is null when the response is
     * unsuccessful.
     */
    override suspend fun getUnreadNotificationCount(
        userId: String
    ): Response<UnreadCountDto> {
        return inAppNotificationApis.getUnreadNotificationCount(userId)
    }

    override suspend fun anchorNotification(userId: String): Response<Unit> {
        return inAppNotificationApis.anchorNotification(userId)
    }

    override suspend fun markNotificationReadStatus(
        notificationId: Int
    ): Response<Unit> {
        return inAppNotificationApis.markNotificationReadStatus(notificationId)
    }
}

/**
 * Each method mirrors one InAppNotificationApi endpoint with the same parameters and Response
 * type.
 */
interface InAppNotificationDataSource {
    suspend fun deactivateNotification(notificationId: Int): Response<Unit>
    suspend fun getAllUserNotifications(userId: String, pageCursor: String, pageSize: Int): Response<InAppNotificationResponseDto>
    suspend fun getUnreadNotificationCount(userId: String): Response<UnreadCountDto>
    suspend fun anchorNotification(userId: String): Response<Unit>
    suspend fun markNotificationReadStatus(notificationId: Int): Response<Unit>
}
