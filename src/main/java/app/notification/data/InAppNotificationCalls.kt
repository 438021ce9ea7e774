package app.notification.data

/**
 * The notification calls as the repository hands them to safeApiCall: each keeps its arguments
 * and makes the call when invoked. The error mappers pass the error on as it is.
 */
class DeactivateNotificationContinuation(private val api: InAppNotificationDataSource, private val notificationId: Int) {
    suspend operator fun invoke() = api.deactivateNotification(notificationId)
}

class MarkNotificationReadStatusContinuation(private val api: InAppNotificationDataSource, private val notificationId: Int) {
    suspend operator fun invoke() = api.markNotificationReadStatus(notificationId)
}

class AnchorNotificationContinuation(private val api: InAppNotificationDataSource, private val userId: String) {
    suspend operator fun invoke() = api.anchorNotification(userId)
}

/** A null cursor asks for the first page. */
class GetAllUserNotificationsContinuation(
    private val api: InAppNotificationDataSource,
    private val userId: String,
    private val pageCursor: String?,
    private val pageSize: Int,
) {
    suspend operator fun invoke() = api.getAllUserNotifications(userId, pageCursor.orEmpty(), pageSize)
}

val DeactivateNotificationErrorMapper: (Throwable) -> Throwable = { it }
val MarkNotificationReadStatusErrorMapper: (Throwable) -> Throwable = { it }
val AnchorNotificationErrorMapper: (Throwable) -> Throwable = { it }
val GetAllUserNotificationsErrorMapper: (Throwable) -> Throwable = { it }
