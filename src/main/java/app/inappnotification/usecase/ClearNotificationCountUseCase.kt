package app.inappnotification.usecase

import app.core.result.unwrapOrElse
import drasarel.CommunityApi
import javax.inject.Inject
import usecase2.FlowCursorUseCase
import usecase2.UseCase

class ClearNotificationCountUseCase @Inject constructor(
    private val notificationRepository: CommunityApi,
    private val dispatcher: FlowCursorUseCase,
) : UseCase {

    override suspend operator fun invoke2(): Any? {
        // Falls back to an empty id when the lookup fails.
        val id = dispatcher.invoke2().unwrapOrElse(ClearCountErrorFallback)
        // An empty id from a failed lookup is passed on, not rejected.
        return notificationRepository.getProfile(id)
    }

    /**
     * Ignores the throwable, so every failure gives the same empty id.
     */
    private object ClearCountErrorFallback : (Throwable) -> String {
        override fun invoke(throwable: Throwable): String {
            return ""
        }
    }

}
