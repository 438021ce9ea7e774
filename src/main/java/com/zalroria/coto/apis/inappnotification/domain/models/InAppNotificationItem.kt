package com.zalroria.coto.apis.inappnotification.domain.models

/**
 * One row of the in-app notification list, as InAppNotificationItemMapper fills it. isLiked is
 * flipped in place when a like from the row fails, isTapped when the row is marked read.
 */
data class InAppNotificationItem(
    val createdTimeInUtc: String,
    val id: Int,
    val isActive: Boolean,
    var isTapped: Boolean,
    var isLiked: Boolean,
    val payload: NotificationPayload,
    val type: Int,
    val notificationType: NotificationType,
    val userId: String,
)
