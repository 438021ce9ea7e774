/*
 * Sorts media into video, picture or audio by extension, taken either from a file name or from a
 * MIME type. Anything not listed in the three sets becomes UNKNOWN.
 */
package com.fenriro.sdk.core

import com.fenriro.sdk.core.ext.getExtensionFromMimeType
import java.io.File
import java.util.Locale

enum class SupportedMediaResourceType(val supportedFormats: Set<String>) {
    VIDEO(setOf( "mp4", "mov")),
    PICTURE(setOf(
        "jpg", "gif", "heic", "raf", "nef", "cr2", "jpeg", "png", "bmp"
    )),
    AUDIO(setOf(
        "mp3", "aac", "wav", "ogg", "m4a", "flac"
    )),
    /**
     * Type of a resource whose format is not among the supported ones.
     */
    UNKNOWN(emptySet());

    companion object {
        @JvmStatic
        fun findType(fileName: String): SupportedMediaResourceType {
            // The extension is the text after the last dot, lowercased with a fixed locale so
            // matching does not depend on device language. For example, Clip.MOV gives mov and
            // VIDEO, and a name with no dot matches no set and gives UNKNOWN.
            val ext =
                File(fileName).extension.lowercase(Locale.ENGLISH)
            return when (ext) {
                in VIDEO.supportedFormats -> VIDEO
                in PICTURE.supportedFormats -> PICTURE
                in AUDIO.supportedFormats -> AUDIO
                else -> UNKNOWN
            }
        }

        /**
         * Checks if resource is supported based on media type
         * which was detected by mimetype
         */
        @JvmStatic
        fun findTypeByMimeType(mimeType: String): SupportedMediaResourceType {
            val ext = getExtensionFromMimeType(mimeType)
            return when (ext) {
                in VIDEO.supportedFormats -> VIDEO
                in PICTURE.supportedFormats -> PICTURE
                in AUDIO.supportedFormats -> AUDIO
                else -> UNKNOWN
            }
        }
    }
}
