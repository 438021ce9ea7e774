package com.fenriro.sdk.cameraui.domain

/**
 * An action offered for a picture-in-picture layout (swap, shape, scale): its icon and label.
 */
interface PipLayoutAction {
    val iconRes: Int
    val stringRes: Int
}
