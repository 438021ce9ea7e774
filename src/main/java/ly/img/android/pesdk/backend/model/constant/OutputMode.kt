package ly.img.android.pesdk.backend.model.constant

/** When the editor renders a result file on save. */
enum class OutputMode {
    EXPORT_ALWAYS,
    EXPORT_IF_NECESSARY,
    EXPORT_ONLY_SETTINGS_LIST
}
