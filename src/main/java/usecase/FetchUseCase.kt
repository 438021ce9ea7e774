/*
 * Builds the in-app notification Flow: invoke switches to the repository's io dispatcher, creates
 * ObserveNotificationEventCoroutine from the injected repository and returns the Flow it produces.
 */
package usecase

import app.notification2.ObserveNotificationEventCoroutine
import app.notification2.WebSocketNetworkRepositoryImpl
import com.zalroria.coto.apis.inappnotification.domain.models.InAppNotificationItem
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import usecase2.UseCase

class FetchUseCase @Inject constructor(
    private val dependencies: WebSocketNetworkRepositoryImpl
) : UseCase<Flow<InAppNotificationItem>> {

    override suspend operator fun invoke(): Flow<InAppNotificationItem> = withContext(dependencies.dispatcherProvider.io) {
        ObserveNotificationEventCoroutine(dependencies)()
    }
}
