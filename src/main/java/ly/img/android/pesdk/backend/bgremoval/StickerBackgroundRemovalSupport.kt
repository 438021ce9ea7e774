package ly.img.android.pesdk.backend.bgremoval

/** Whether a sticker's background can be removed: not yet known, yes or no. */
enum class StickerBackgroundRemovalSupport {
    UNKNOWN,
    YES,
    NO
}
