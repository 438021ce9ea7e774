/*
 * Maps a throwable from the export pipeline to an ExportError category whose message resource can
 * be shown. Codec failures, file and permission failures, and FFmpeg failures each get their own
 * category.
 */
package com.fenriro.sdk.export.data

import android.media.MediaCodec
import com.fenriro.sdk.ve.processing.FFmpegException
import java.io.IOException
import kotlin.io.AccessDeniedException
import kotlin.io.FileAlreadyExistsException
import kotlin.io.NoSuchFileException

class DefaultExportErrorParser : ExportErrorParser {
    override fun parse(t: Throwable?): ExportError {
        // A null throwable matches no branch and yields UNKNOWN.
        return when (t) {
            is MediaCodec.CodecException -> {
                ExportError.CODEC_ERROR
            }
            is NoSuchFileException,
            is AccessDeniedException,
            is FileAlreadyExistsException,
            is IOException,
            is SecurityException -> {
                ExportError.EXPORT_RESULT_ERROR
            }
            is FFmpegException -> ExportError.FFMPEG_ERROR
            else -> ExportError.UNKNOWN
        }
    }
}
