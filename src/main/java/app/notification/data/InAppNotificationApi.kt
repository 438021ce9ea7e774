/*
 * Declares Retrofit suspend endpoints for in-app notifications. They cover deactivating, paging,
 * counting unread, anchoring and marking read. Each returns a raw Response, so callers check the
 * status code and body themselves.
 */
package app.notification.data

import com.zalroria.coto.apis.inappnotification.data.network.models.InAppNotificationResponseDto
import com.zalroria.coto.apis.inappnotification.data.network.models.UnreadCountDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface InAppNotificationApi {

    /**
     * The notification id travels as a query parameter, not a path segment.
     */
    @PATCH("api/DeactivateNotification")
    suspend fun deactivateNotification(
        @Query("notificationId") notificationId: Int
    ): Response<Unit>

    /**
     * userId fills the path segment. pageCursor and pageSize are sent as query parameters.
     */
    @GET("api/notifications/users/{userId}")
    suspend fun getAllUserNotifications(
        @Path("userId") userId: String,
        @Query("pageCursor") pageCursor: String,
        @Query("pageSize") pageSize: Int
    ): Response<InAppNotificationResponseDto>

    @GET("api/notifications/users/{userId}/unread-count")
    suspend fun getUnreadNotificationCount(
        @Path("userId") userId: String
    ): Response<UnreadCountDto>

    /**
     * Sends only the user id in the path, with no request body.
     */
    @POST("api/notifications/users/{userId}/anchors")
    suspend fun anchorNotification(
        @Path("userId") userId: String
    ): Response<Unit>

    @PATCH("api/UpdateNotificationTapStatus")
    suspend fun markNotificationReadStatus(
        @Query("notificationId") notificationId: Int
    ): Response<Unit>
}
