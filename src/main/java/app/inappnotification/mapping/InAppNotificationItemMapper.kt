/*
 * Converts a network notification item into the domain InAppNotificationItem and fills missing
 * fields with defaults: empty strings, -1 for id and type, false for flags, and UNKNOWN when the
 * type name has no match.
 */
package app.inappnotification.mapping

import com.zalroria.coto.apis.inappnotification.data.network.models.InAppNotificationItemDto
import com.zalroria.coto.apis.inappnotification.domain.models.InAppNotificationItem
import com.zalroria.coto.apis.inappnotification.domain.models.NotificationType
import javax.inject.Inject

class InAppNotificationItemMapper
@Inject
constructor(
    private val payloadMapper: NotificationPayloadMapper,
) {

    // The payload is mapped twice, once for isLiked and once for payload, so each call builds its
    // own object. For the type, lowercase() ignores the device locale, so a typeName of "Abc" is
    // looked up as "abc". A null typeName leaves name null, and that falls to UNKNOWN unless some
    // entry's value is null.
    fun invoke(param: InAppNotificationItemDto): InAppNotificationItem {
        // isLiked repeats the payload's isLikedByLoggedInUser, so a null payload gives false
        // for both.
        return InAppNotificationItem(
            createdTimeInUtc = param.createdTimeInUtc.orEmpty(),
            id = param.id ?: -1,
            isActive = param.isActive ?: false,
            isTapped = param.isTapped ?: false,
            isLiked = payloadMapper.toNotificationPayload(param.payload).isLikedByLoggedInUser,
            payload = payloadMapper.toNotificationPayload(param.payload),
            type = param.typeId ?: -1,
            // First type whose value matches the lowercased type name
            notificationType = param.typeName?.lowercase().let { name ->
                NotificationType.values().firstOrNull { it.value == name }
            } ?: NotificationType.UNKNOWN,
            userId = param.userId.orEmpty(),
        )
    }

}
