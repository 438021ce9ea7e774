package com.fenriro.sdk.export.data

import com.fenriro.sdk.export.R

/**
 * Each constant carries its message string resource. FFMPEG_ERROR uses the generic internal_error
 * text rather than an FFmpeg-specific one.
 */
enum class ExportError(val messageResId: Int) {
    /** An error occurred during video preview generation */
    PREVIEW_ERROR(R.string.preview_error),

    /** An error occurred during export results */
    EXPORT_RESULT_ERROR(R.string.export_result_error),

    /** An error occurred during export results in codec */
    CODEC_ERROR(R.string.export_codec_error),

    /** An unknown generic error occurred */
    UNKNOWN(R.string.export_unknown_error),

    /** An error occurred during FFMPEG session */
    FFMPEG_ERROR(R.string.internal_error)
}
