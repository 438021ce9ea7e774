package ly.img.android.pesdk.backend.decoder

import android.media.MediaMetadataRetriever
import android.net.Uri
import ly.img.android.IMGLY
import ly.img.android.pesdk.backend.model.ImageSize

/** A video file, read with the platform's metadata retriever. */
class VideoSource private constructor(val sourceAsUri: Uri?) {

    enum class SOURCE_TYPE { EMPTY, URI }

    /** The size, rotation and length of a video. */
    class FormatInfo(val width: Int, val height: Int, val rotation: Int, val durationInNano: Long, val frameRate: Double = 0.0, val mimeType: String = "") {
        val rotatedSize: ImageSize
            get() = if (rotation % 180 == 0) ImageSize(width, height, rotation) else ImageSize(height, width, rotation)
        val durationInSeconds: Int
            get() = (durationInNano / 1_000_000_000L).toInt()
    }

    val sourceType: SOURCE_TYPE
        get() = if (sourceAsUri == null) SOURCE_TYPE.EMPTY else SOURCE_TYPE.URI

    private var formatInfo: FormatInfo? = null

    /** The video's format, or null when the source is not a readable video. */
    fun fetchFormatInfo(): FormatInfo? {
        formatInfo?.let { return it }
        val uri = sourceAsUri ?: return null
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(IMGLY.getAppContext(), uri)
            if (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO) != "yes") return null
            fun int(key: Int) = retriever.extractMetadata(key)?.toIntOrNull() ?: 0
            val durationInNano = (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L) * 1_000_000L
            FormatInfo(
                int(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH),
                int(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT),
                int(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION),
                durationInNano,
                // Frames per second: the frame count over the duration.
                if (durationInNano > 0) int(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT) * 1e9 / durationInNano else 0.0,
                videoMimeType(uri)
            ).also { formatInfo = it }
        } catch (e: Exception) {
            null
        } finally {
            retriever.release()
        }
    }

    /** The mime type of the video track's codec (such as "video/avc"); empty when it can't be read. */
    private fun videoMimeType(uri: Uri): String {
        val extractor = android.media.MediaExtractor()
        return try {
            extractor.setDataSource(IMGLY.getAppContext(), uri, null)
            (0 until extractor.trackCount)
                .mapNotNull { extractor.getTrackFormat(it).getString(android.media.MediaFormat.KEY_MIME) }
                .firstOrNull { it.startsWith("video/") } ?: ""
        } catch (e: Exception) {
            ""
        } finally {
            extractor.release()
        }
    }

    companion object {
        @JvmStatic
        fun create(uri: Uri?): VideoSource = VideoSource(uri)
    }
}
