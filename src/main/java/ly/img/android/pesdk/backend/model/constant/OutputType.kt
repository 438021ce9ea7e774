package ly.img.android.pesdk.backend.model.constant

/** Where a result file goes: a temporary file, a new gallery entry, or a uri the app gives. */
enum class OutputType {
    TEMP,
    GALLERY_URI,
    USER_URI
}
