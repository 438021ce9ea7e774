package com.fenriro.sdk.core.pip.params

/**
 * Where picture-in-picture settings come from: the camera screen or the launching intent.
 */
enum class PiPParamsSourceType {
    CAMERA,
    EXTRA
}
