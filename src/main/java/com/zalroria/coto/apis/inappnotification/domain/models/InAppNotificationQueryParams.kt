package com.zalroria.coto.apis.inappnotification.domain.models

/** What one page request of the notification list asks for. */
data class InAppNotificationQueryParams(
    val userId: String,
    val pageCursor: String?,
    val pageSize: Int,
)
