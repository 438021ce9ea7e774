package com.fenriro.sdk.export.data

import android.media.MediaCodec
import com.fenriro.sdk.ve.processing.FFmpegException
import e10.d_2
import p10.c_2
import p10.n_2
import java.io.IOException

class DefaultExportErrorParser : ExportErrorParser {
    /**
     * Branches are checked top to bottom and the first matching type wins. Any throwable that
     * matches none of them becomes UNKNOWN.
     */
    override fun parse(t: Throwable): ExportError {
        return when (t) {
            is MediaCodec.CodecException -> {
                ExportError.CODEC_ERROR
            }
            is d_2,
            is n_2,
            is c_2,
            is IOException,
            is SecurityException -> {
                ExportError.EXPORT_RESULT_ERROR
            }
            is FFmpegException -> ExportError.FFMPEG_ERROR
            else -> ExportError.UNKNOWN
        }
    }
}
