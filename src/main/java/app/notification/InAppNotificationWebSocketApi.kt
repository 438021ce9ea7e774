/*
 * Declares a Scarlet WebSocket stream whose Flow emits each received message as an
 * InAppNotificationItemDto.
 */
package app.notification

import com.zalroria.coto.apis.inappnotification.data.network.models.InAppNotificationItemDto
import com.tinder.scarlet.ws.Receive
import kotlinx.coroutines.flow.Flow

interface InAppNotificationWebSocketApi {
    @Receive
    fun notifications() : Flow<InAppNotificationItemDto>
}
