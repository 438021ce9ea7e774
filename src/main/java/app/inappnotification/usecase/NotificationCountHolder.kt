package app.inappnotification.usecase

import app.core.result.Result2
import drasarel.CommunityApi
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import usecase2.FlowCursorUseCase

/**
 * Exposes the injected API, and the user's unread count as a flow.
 */
class NotificationCountHolder @Inject constructor(val repository: CommunityApi, private val userId: FlowCursorUseCase) {

    /** The unread count read once; a failed read emits nothing, so the badge stays as it was. */
    fun markedUnreadNotifications(): Flow<Int> = flow {
        val count = GetUnreadNotificationsCountUseCase(repository, userId)()
        if (count is Result2.Success) emit(count.value ?: 0)
    }
}
