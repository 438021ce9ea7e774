/*
 * Static helpers for the editor: a device support flag, building a gallery VideoRecordRange
 * bounded by the file's measured duration, and validating picked URIs with video and image
 * validators injected from Koin under named qualifiers.
 */
package com.fenriro.sdk.ve.ext

import android.content.Context
import android.net.Uri
import android.util.Log
import com.fenriro.sdk.core.Rotation
import com.fenriro.sdk.core.SDKCompatibilityDetector
import com.fenriro.sdk.core.SupportedMediaResourceType
import com.fenriro.sdk.core.data.MediaDataGalleryValidator
import com.fenriro.sdk.core.data.isValidFile
import com.fenriro.sdk.core.domain.VideoSourceType
import com.fenriro.sdk.core.ext.getMimeTypeByContentResolver
import com.fenriro.sdk.core.media.DurationExtractor
import com.fenriro.sdk.ve.domain.VideoRecordRange
import java.io.IOException
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

object VideoEditorUtils : KoinComponent {

    private val sdkCompatibilityDetector: SDKCompatibilityDetector by inject()

    /**
     * Unlike the lazy injected fields, this value is computed once while the object initializes,
     * so Koin must be started before any member of VideoEditorUtils is first touched.
     */
    @JvmStatic
    val isSupportsVideoEditor: Boolean = sdkCompatibilityDetector.supportsEditor()

    @JvmStatic
    @JvmOverloads
    fun createVideoRecordRange(
        sourceUri: Uri,
        context: Context,
        playFromMs: Long = 0L,
        playToMs: Long? = null,
        rotation: Rotation = Rotation.ROTATION_0,
    ): VideoRecordRange? {
        try {
            val sourceDetectedDuration = DurationExtractor().extractDurationMilliSec(context, sourceUri)

            // Speed is fixed at 1.0; a negative playFromMs becomes 0 and a missing or too large
            // playToMs becomes the duration, e.g. duration 5000 with playToMs 8000 gives 5000.
            return VideoRecordRange(
                durationMs = sourceDetectedDuration,
                speed = 1.0f,
                sourceUri = sourceUri,
                playFromMs = if (playFromMs >= 0L) playFromMs else 0L,
                playToMs = (playToMs ?: sourceDetectedDuration).run {
                    if (this > sourceDetectedDuration) {
                        sourceDetectedDuration
                    } else {
                        this
                    }
                },
                rotation = rotation,
                type = VideoSourceType.GALLERY,
            )
        } catch (e: IllegalArgumentException) {
            // Both extraction failures are only logged, and the caller gets null.
            Log.w(
                LOG_TAG, "Cannot select track in MediaExtractor: $sourceUri"
            )
        } catch (e: IOException) {
            Log.w(
                LOG_TAG, "Cannot extract duration of file: $sourceUri"
            )
        }
        return null
    }

    @JvmStatic
    fun isValidData(context: Context, uris: List<Uri>): Boolean {
        var result = false
        // Only the first URI whose MIME type resolves decides the result; e.g. for [no type,
        // video] the video's validation is returned, and if no type resolves the answer is false.
        for (uri in uris) {
            val mimeType = uri.getMimeTypeByContentResolver(context)
            if (mimeType != null) {
                result = when (SupportedMediaResourceType.findTypeByMimeType(mimeType)) {
                    SupportedMediaResourceType.VIDEO -> videoValidator.getValidationResult(uri).isValidFile()
                    SupportedMediaResourceType.PICTURE -> imageValidator.getValidationResult(uri).isValidFile()
                    else -> false
                }
                break
            }
        }
        // An empty list counts as valid.
        return if(uris.isEmpty()) {
            true
        } else {
            result
        }
    }

    private const val LOG_TAG = "VideoEditorUtils"

    /**
     * Resolved lazily on first use in isValidData.
     */
    private val videoValidator: MediaDataGalleryValidator by inject(named("videoDataValidator"))
    private val imageValidator: MediaDataGalleryValidator by inject(named("imageDataValidator"))
}
