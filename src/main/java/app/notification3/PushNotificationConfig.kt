package app.notification3

import world.eve.coto.R

/**
 * Icon and colour fields hold Android resource IDs, not bitmaps or ARGB colour values.
 */
data class PushNotificationConfig(
    val smallIcon: Int = R.drawable.ic_app_logo,
    val largeIcon: Int = R.drawable.ic_app_logo,
    val notificationColor: Int = R.color.torple100,
    /**
     * Whether you want to show the multiple notifications of same type in drawer.
     */
    val isMultipleNotificationInDrawerEnabled: Boolean = true,
    val isBuildingBackStackEnabled: Boolean = false,
    /**
     * This enables showing the image as large icon
     */
    val isLargeIconDisplayEnabled: Boolean = true
)
