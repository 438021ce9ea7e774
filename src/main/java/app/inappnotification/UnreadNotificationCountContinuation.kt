package app.inappnotification

import app.core.result.Result2
import com.zalroria.coto.apis.inappnotification.domain.models.UnreadCount

/**
 * A null count from the data source becomes 0. A failure is rebuilt through the factory with the
 * same error, because the Success type changes to UnreadCount.
 */
suspend fun InAppNotificationRepositoryImpl.getUnreadNotificationCount(userId: String): Result2<UnreadCount> =
    when (val result = this.dataSource.getUnreadNotificationCount(userId)) {
        is Result2.Success -> Result2.Success(UnreadCount(result.value.count ?: 0))
        is Result2.Failure -> Result2.factory.failure(result.error)
    }
