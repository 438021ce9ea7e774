package ly.img.android

import android.net.Uri
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.decoder.VideoSource

/** What kind of media a uri holds. */
enum class SourceType {
    UNKNOWN,
    IMAGE,
    VIDEO;

    companion object {
        /** The kind of media at [uri]; UNKNOWN when it can't be read. */
        @JvmStatic
        fun detectTypeSafe(uri: Uri?): SourceType = when {
            uri == null -> UNKNOWN
            ImageSource.create(uri).isSupportedImage -> IMAGE
            VideoSource.create(uri).fetchFormatInfo() != null -> VIDEO
            else -> UNKNOWN
        }
    }
}
