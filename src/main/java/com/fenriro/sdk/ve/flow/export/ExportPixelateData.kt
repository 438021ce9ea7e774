/*
 * Holds one exported pixelate effect: its id, type, start and end times, and a region whose
 * coordinates, size and radius default to zero.
 */
package com.fenriro.sdk.ve.flow.export

data class ExportPixelateData(
    val id: String,
    val type: String,
    val startTime: Long,
    val endTime: Long,
    val params: CoordinateParams
) {
        data class CoordinateParams (
            val x: Float = 0.0f,
            val y: Float = 0.0f,
            val width: Float = 0.0f,
            val height: Float = 0.0f,
            val radius: Float = 0.0f
        )
}
