/*
 * Exposes the socket source, the tracker mapper and a dispatcher provider as public fields that
 * helper classes read directly; the interface declares no members.
 */
package app.notification2

import app.core.dispatcher.CoroutineDispatcherProvider2
import app.inappnotification.mapping.InAppNotificationItemMapper
import app.notification.InAppNotificationSource
import javax.inject.Inject

class WebSocketNetworkRepositoryImpl @Inject constructor(
    val socketClient: InAppNotificationSource,
    val tracker: InAppNotificationItemMapper,
    val dispatcherProvider: CoroutineDispatcherProvider2,
) : WebSocketNetworkRepository

interface WebSocketNetworkRepository
