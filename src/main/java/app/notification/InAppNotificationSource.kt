package app.notification

import javax.inject.Inject

/**
 * In App Notification Source
 *
 */

class InAppNotificationSource @Inject constructor(
    val webSocketApi: InAppNotificationWebSocketApi
)
