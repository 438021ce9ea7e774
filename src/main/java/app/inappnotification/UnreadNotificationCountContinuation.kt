/*
 * Fetches a user's unread in-app notification count through the repository's api, with safeApiCall
 * wrapping the request, and turns the outcome into a Result2 holding just the number.
 */
package app.inappnotification

import app.core.result.Result2
import app.network.safeApiCall
import com.zalroria.coto.apis.inappnotification.domain.models.UnreadCount

class UnreadNotificationCountContinuation(
    private val repository: InAppNotificationRepositoryImpl,
    private val userId: String,
) {
    /**
     * On success a missing count becomes 0, so a reply with no count gives Success(0); a failure
     * passes its error on unchanged.
     */
    suspend operator fun invoke(): Result2<Int?> =
        when (val result = safeApiCall({ repository.api.getUnreadNotificationCount(userId) }, { it })) {
            is Result2.Success -> Result2.Success(UnreadCount(result.value.count ?: 0).count)
            is Result2.Failure -> Result2.failure(result.error)
        }
}
