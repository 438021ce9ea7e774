package ly.img.android.pesdk.backend.model.constant

/** The formats a video can be saved in. */
enum class VideoExportFormat(val exportFormat: ExportFormat) {
    AUTO(ExportFormat.AUTO),
    VIDEO_MP4(ExportFormat.VIDEO_MP4)
}
