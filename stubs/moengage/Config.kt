// Stand-in for the MoEngage SDK (see MoEngage.kt): its configuration types.
package com.moengage.core.config

class FcmConfig(val isRegistrationEnabled: Boolean)

class NotificationConfig(
    val smallIcon: Int,
    val largeIcon: Int,
    val notificationColor: Int,
    val isMultipleNotificationInDrawerEnabled: Boolean,
    val isBuildingBackStackEnabled: Boolean,
    val isLargeIconDisplayEnabled: Boolean,
)
