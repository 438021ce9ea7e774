package com.fenriro.sdk.cameraui.ui.alert

/**
 * The texts and icon of the camera's reset alert (the icon may be a theme attribute).
 */
interface ResetAlertType {
    val messageResId: Int
    val descriptionResId: Int
    val iconResId: Int
    val startOverTextResId: Int
    val resetTextResId: Int
    val cancelTextResId: Int
}
