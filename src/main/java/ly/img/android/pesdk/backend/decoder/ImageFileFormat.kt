package ly.img.android.pesdk.backend.decoder

/** The format of an image source, read from its header. */
enum class ImageFileFormat {
    JPEG,
    PNG,
    GIF,
    UNSUPPORTED
}
