/*
 * Sealed set of photo-capture states, each a singleton object compared by identity.
 */
package com.fenriro.sdk.cameraui.ui

sealed class PhotoState {
    object Idle : PhotoState()
    object Countdown : PhotoState()
    object Capture : PhotoState()
}
