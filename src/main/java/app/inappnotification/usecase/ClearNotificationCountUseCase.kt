/*
 * Looks up an id through the injected cursor use case, then asks the community API to anchor
 * notifications at that id and returns that call's result.
 */
package app.inappnotification.usecase

import app.core.result.Result2
import results.valueOrElse
import drasarel.CommunityApi
import javax.inject.Inject
import usecase2.FlowCursorUseCase
import usecase2.UseCase

class ClearNotificationCountUseCase @Inject constructor(
    private val notificationRepository: CommunityApi,
    private val dispatcher: FlowCursorUseCase,
) : UseCase<Result2<Unit>> {

    override suspend operator fun invoke(): Result2<Unit> {
        // Falls back to an empty id when the lookup fails.
        val id = dispatcher().valueOrElse(ClearCountErrorFallback)
        return notificationRepository.anchorNotification(id)
    }

    /**
     * The throwable is discarded, so the anchor request still runs with the empty id instead of
     * the lookup failure being returned.
     */
    private object ClearCountErrorFallback : (Throwable) -> String {
        override fun invoke(throwable: Throwable): String {
            return ""
        }
    }

}
