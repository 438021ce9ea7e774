/*
 * Classifies a gallery Uri as a valid picture, an unsupported format or a broken file, and
 * remembers the answer per Uri. It rejects the empty Uri and any Uri whose content-resolver MIME
 * type is missing or not a picture type. Otherwise it reads only the image bounds through a file
 * descriptor to decide whether the file decodes.
 */
package com.fenriro.sdk.ve.media

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import com.fenriro.sdk.core.SupportedMediaResourceType
import com.fenriro.sdk.core.data.MediaDataGalleryValidator
import com.fenriro.sdk.core.data.MediaValidationResultType
import com.fenriro.sdk.core.ext.getMimeTypeByContentResolver
import com.fenriro.sdk.core.ext.obtainReadFileDescriptor

internal class ImageGalleryValidator(private val context: Context) : MediaDataGalleryValidator {
    /**
     * Only results that reach the end of getValidationResult are stored. Earlier returns,
     * including the bounds check inside use, leave no entry.
     */
    private val validationResults: MutableMap<Uri, MediaValidationResultType> = mutableMapOf()
    override fun getValidationResult(uri: Uri): MediaValidationResultType {
        if (uri == Uri.EMPTY) return MediaValidationResultType.UNSUPPORTED_FORMAT

        // A cached answer skips the MIME lookup and any file access.
        validationResults[uri]?.let { return it }

        val mimeType = uri.getMimeTypeByContentResolver(context) ?: run {
            return MediaValidationResultType.UNSUPPORTED_FORMAT
        }

        val resourceType = SupportedMediaResourceType.findTypeByMimeType(mimeType)
        if (resourceType != SupportedMediaResourceType.PICTURE) {
            return MediaValidationResultType.UNSUPPORTED_FORMAT
        }

        val result = try {
            val fileDescriptor = context.obtainReadFileDescriptor(uri) // fd.use {} closes the file
            if (fileDescriptor == null) {
                MediaValidationResultType.BROKEN_FILE
            } else {
                fileDescriptor.use { fd ->
                    val options = BitmapFactory.Options().apply {
                        // Only the header dimensions are read, so no pixel memory is allocated.
                        inJustDecodeBounds = true
                    }

                    BitmapFactory.decodeFileDescriptor(
                        fd.fileDescriptor,
                        null, // Rect
                        options
                    )

                    // BitmapFactory leaves outWidth and outHeight at -1 when it cannot parse the
                    // header.
                    if (options.outHeight == -1 || options.outWidth == -1) {
                        return MediaValidationResultType.BROKEN_FILE
                    }

                    MediaValidationResultType.VALID_FILE
                }
            }
        } catch (e: Exception) {
            // Any exception while opening or reading the descriptor is logged and treated as a
            // broken file.
            Log.w("ImageGalleryValidator", e)
            MediaValidationResultType.BROKEN_FILE
        }
        validationResults[uri] = result
        return result
    }
}
