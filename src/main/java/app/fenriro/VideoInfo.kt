/*
 * An app-side data class holding an exported video's duration, dimensions and URIs. The
 * companion's from copies each field one to one from the library's ExportedVideo.
 */
package app.fenriro

import android.net.Uri
import com.fenriro.sdk.export.data.ExportedVideo

data class VideoInfo(
    val durationMs: Long,
    val height: Int,
    val interactivePreviewUri: Uri,
    val soundTrackUri: Uri,
    val sourceUri: Uri,
    val width: Int
) {

    companion object VideoInfoFactory {
        fun from(exportedVideo: ExportedVideo): VideoInfo =
            VideoInfo(
                durationMs = exportedVideo.durationMs,
                height = exportedVideo.height,
                interactivePreviewUri = exportedVideo.interactivePreviewUri,
                soundTrackUri = exportedVideo.soundTrackUri,
                sourceUri = exportedVideo.sourceUri,
                width = exportedVideo.width
            )
    }
}
