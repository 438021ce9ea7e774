package app.inappnotification.usecase

import app.core.result.Result2
import results.valueOrElse
import drasarel.CommunityApi
import javax.inject.Inject
import usecase2.FlowCursorUseCase
import usecase2.UseCase

/**
 * This useCase is used to get the count of the unread notifications
 */
class GetUnreadNotificationsCountUseCase @Inject constructor(
    private val notificationRepository: CommunityApi,
    private val dispatcher: FlowCursorUseCase,
) : UseCase<Result2<Int?>> {

    override suspend operator fun invoke(): Result2<Int?> {
        // Falls back to an empty id when the lookup fails.
        val id = dispatcher().valueOrElse(UnreadCountErrorFallback)
        // Runs even after a failed lookup, using the empty id; no error is raised here.
        return notificationRepository.getFeed(id)
    }

    /**
     * Discards the throwable, so the failure cause is lost.
     */
    private object UnreadCountErrorFallback : (Throwable) -> String {
        override fun invoke(throwable: Throwable): String {
            return ""
        }
    }

}
