package com.fenriro.sdk.cameraui.domain

/**
 * Raised when the video chosen as camera background can't be used.
 */
class BgEffectVideoException : Exception("Background video can't be used")
