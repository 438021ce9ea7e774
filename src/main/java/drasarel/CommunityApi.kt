package drasarel

import app.core.result.Result2
import com.zalroria.coto.apis.inappnotification.domain.models.InAppNotificationResponse

/**
 * The in-app notification repository, as its users name it; InAppNotificationRepositoryImpl
 * implements it over the notification data source.
 */
interface CommunityApi {

    suspend fun deactivateNotification(notificationId: Int): Result2<Unit>

    suspend fun markNotificationReadStatus(notificationId: Int): Result2<Unit>

    /**
     * The unread count of the user's notifications.
     */
    suspend fun getFeed(userId: String): Result2<Int?>

    suspend fun anchorNotification(userId: String): Result2<Unit>

    suspend fun getAllUserNotifications(
        pageSize: Int,
        userId: String,
        pageCursor: String?
    ): Result2<InAppNotificationResponse>
}
