/*
 * Turns the socket's notification stream into a cold flow that runs each incoming item through the
 * repository's tracker mapper before emitting it to the collector.
 */
package app.notification2

import com.zalroria.coto.apis.inappnotification.domain.models.InAppNotificationItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ObserveNotificationEventCoroutine(private val repository: WebSocketNetworkRepositoryImpl) {

    operator fun invoke(): Flow<InAppNotificationItem> = flow {
        repository.socketClient.webSocketApi.notifications().collect {
            val decorated = repository.tracker.invoke(it)
            emit(decorated)
        }
    }

}
