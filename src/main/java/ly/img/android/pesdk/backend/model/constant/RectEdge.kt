package ly.img.android.pesdk.backend.model.constant

/** A corner of a rectangle. */
enum class RectEdge {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT
}
