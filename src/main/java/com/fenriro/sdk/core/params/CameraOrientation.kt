package com.fenriro.sdk.core.params

/**
 * Rotation of a camera or video frame, in degrees clockwise.
 */
enum class CameraOrientation {
    DEG_0,
    DEG_90,
    DEG_180,
    DEG_270
}
