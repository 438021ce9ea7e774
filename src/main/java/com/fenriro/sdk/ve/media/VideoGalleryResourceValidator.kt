/*
 * Decides whether a gallery video can be played by probing it with FFmpegMediaExtractor and asking
 * ExoPlayer's MediaCodecUtil for a decoder that accepts its dimensions. getValidationResult is the
 * single entry point. It checks the MIME type reported by a metadata retriever, then reads the
 * track's MIME and size through getVideoInfo, then queries the decoder. Results are cached twice,
 * per URI and per MIME-plus-size pair. A repeated URI therefore skips extraction, and files that
 * share a format skip the codec query.
 */
package com.fenriro.sdk.ve.media

import android.content.Context
import android.media.MediaFormat
import android.net.Uri
import android.util.Log
import android.util.Size
import com.fenriro.sdk.core.SupportedMediaResourceType
import com.fenriro.sdk.core.data.MediaDataGalleryValidator
import com.fenriro.sdk.core.data.MediaValidationResultType
import com.fenriro.sdk.core.ext.getMimeTypeByMetadataRetriever
import java.io.IOException
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil

internal class VideoGalleryResourceValidator(
    private val context: Context,
) : MediaDataGalleryValidator {
    /**
     * Keyed by VideoInfo's data-class equality, so two files that are both, for example, video/avc
     * at 1920x1080 share one decoder lookup result.
     */
    private val videoInfoValidationResults = mutableMapOf<VideoInfo, MediaValidationResultType>()
    /**
     * Holds the final answer per URI, including BROKEN_FILE outcomes from caught exceptions, so a
     * failed URI is not probed again.
     */
    private val validationResults = mutableMapOf<Uri, MediaValidationResultType>()

    override fun getValidationResult(uri: Uri): MediaValidationResultType {
        // Uri.EMPTY is rejected before the cache is touched or any extractor is created.
        if (uri == Uri.EMPTY) {
            return MediaValidationResultType.UNSUPPORTED_FORMAT
        }

        return validationResults.getOrPut(uri) {
            val extractor: FFmpegMediaExtractor? = FFmpegMediaExtractor
                .getInstance(context, uri, true)

            try {
                // A null extractor becomes an IOException, so it lands in the BROKEN_FILE branch
                // and the finally block still runs.
                extractor ?: throw IOException("Failed to instantiate extractor")

                val mimeType = uri.getMimeTypeByMetadataRetriever(context)
                    ?: return@getOrPut MediaValidationResultType.UNSUPPORTED_FORMAT

                val type = SupportedMediaResourceType.findTypeByMimeType(mimeType)
                if (type != SupportedMediaResourceType.VIDEO) {
                    // Returned without caching the result
                    return MediaValidationResultType.UNSUPPORTED_FORMAT
                }

                val videoInfo = getVideoInfo(extractor)
                    ?: return@getOrPut MediaValidationResultType.UNSUPPORTED_FORMAT

                // The inner getOrPut's value is the last expression of the try, so it is also the
                // value stored for the URI.
                videoInfoValidationResults.getOrPut(videoInfo) {
                    // Validate decoder support for the video size
                    val codecInfo: MediaCodecInfo? = MediaCodecUtil.getDecoderInfo(videoInfo.mimeType, false, false)
                    // Passing -1.0 as the frame rate leaves rate out of ExoPlayer's check, so only
                    // width and height decide the outcome.
                    if (codecInfo != null &&
                        codecInfo.isVideoSizeAndRateSupportedV21(videoInfo.size.width, videoInfo.size.height, -1.0)
                    ) {
                        MediaValidationResultType.VALID_FILE
                    } else {
                        MediaValidationResultType.UNSUPPORTED_FORMAT
                    }
                }
            } catch (e: IOException) {
                Log.w(TAG, e)
                MediaValidationResultType.BROKEN_FILE
            } catch (e: IllegalArgumentException) {
                Log.w(TAG, e)
                MediaValidationResultType.BROKEN_FILE
            } catch (e: MediaCodecUtil.DecoderQueryException) {
                // Only a failed decoder query maps to UNSUPPORTED_FORMAT; I/O, argument and cast
                // errors mean the file itself could not be read and map to BROKEN_FILE.
                Log.w(TAG, e)
                MediaValidationResultType.UNSUPPORTED_FORMAT
            } catch (e: ClassCastException) {
                Log.w(TAG, e)
                MediaValidationResultType.BROKEN_FILE
            } finally {
                // Runs on every exit path, including the non-local return for non-video types, so
                // the extractor is released after each uncached lookup.
                extractor?.release()
            }
        }
    }

    /**
     * Reads only the extractor's trackFormat. A format without a MIME string yields null, which
     * the caller caches as UNSUPPORTED_FORMAT.
     */
    private fun getVideoInfo(extractor: FFmpegMediaExtractor): VideoInfo? {
        val mediaFormat = extractor.trackFormat
        val mimeType = mediaFormat.getString(MediaFormat.KEY_MIME)
            ?: return null

        // getInteger throws ClassCastException if a key holds another type, and the caller turns
        // that into BROKEN_FILE.
        val width = mediaFormat.getInteger(MediaFormat.KEY_WIDTH)
        val height = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT)

        return VideoInfo(mimeType, Size(width, height))
    }

    data class VideoInfo(val mimeType: String, val size: Size)

    private companion object {
        private const val TAG = "VideoGalleryValidator"
    }
}
