package com.fenriro.sdk.core.data

/**
 * The screen a saved session was left on, and so where it is restored.
 */
enum class SessionType {
    CAMERA,
    TRIMMER,
    EDITOR
}
