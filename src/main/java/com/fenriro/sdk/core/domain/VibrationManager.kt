package com.fenriro.sdk.core.domain

/**
 * Gives a short haptic tick, e.g. when a timeline handle snaps.
 */
interface VibrationManager {
    fun vibrate(durationMs: Long)
}
