package ly.img.android

/**
 * The licensed parts of the photo and video editor. A feature is usable only when the product's
 * licence grants it ([IMGLYProduct.hasFeature]).
 */
enum class Feature {
    ADJUSTMENTS,
    AUDIO,
    BRUSH,
    COMPOSITION,
    FILTER,
    FOCUS,
    FRAME,
    OVERLAY,
    STICKER,
    TEXT,
    TEXT_DESIGN,
    TRANSFORM,
    TRIM
}
