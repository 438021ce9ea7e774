package ly.img.android.pesdk.backend.brush.models

/** One stroke of a painting: its brush and the points it went through (relative to the image, x then y). */
class PaintChunk(val brush: Brush) {
    val points = ArrayList<Float>()

    fun addPoint(x: Float, y: Float) {
        points.add(x)
        points.add(y)
    }
}
