package ly.img.android.pesdk.backend.model.constant

/** How an overlay's colours combine with the image below it. */
enum class BlendMode {
    NORMAL,
    MULTIPLY,
    OVERLAY,
    SCREEN,
    LIGHTEN,
    SOFT_LIGHT,
    HARD_LIGHT,
    DARKEN,
    COLOR_BURN
}
