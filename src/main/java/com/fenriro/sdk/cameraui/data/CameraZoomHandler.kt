/*
 * Keeps one process-wide zoom level, adds half of each nonzero delta, clamps the result to 0..1000
 * and reports it truncated to an integer.
 */
package com.fenriro.sdk.cameraui.data

object CameraZoomHandler {

    private const val ZOOM_MULTIPLY_FACTOR = 0.5f

    @Volatile
    private var recentZoom: Float = 0F

    /**
     * For example, from 0 a delta of 3 gives 1.5, which is reported as 1.
     */
    fun calculateZoom(delta: Float, onChanged: (zoom: Int) -> Unit) {
        if (delta != 0F) {
            // accumulate the incoming deltas and keep the zoom within 0..1000
            recentZoom = (recentZoom + delta * ZOOM_MULTIPLY_FACTOR)
                .coerceAtMost(1000f).coerceAtLeast(0f)
            onChanged(recentZoom.toInt())
        }
    }

    fun reset() {
        recentZoom = 0f
    }
}
