/*
 * Four recording states; ordinals follow declaration order, so PREPARED is 3.
 */
package com.fenriro.sdk.cameraui.ui

enum class RecordingState {
    STARTED,
    STOPPED,
    NOT_AVAILABLE,
    PREPARED
}
