package ly.img.android.pesdk.backend.brush.models

/**
 * A brush: its size (the stroke's width, relative to the image's shorter side), hardness (0 soft to 1 hard)
 * and colour. A stroke is drawn as dots [stepSize] apart.
 */
class Brush(size: Float, hardness: Float, val color: Int) {
    val radius: Double = size / 2.0
    val hardness: Double = hardness.toDouble()
    val stepSize: Double = radius * STEP_OF_RADIUS

    companion object {
        private const val STEP_OF_RADIUS = 0.2
    }
}
