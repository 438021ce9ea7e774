/*
 * Turns a single still picture, given either as an in-memory bitmap or as a content Uri, into a
 * short slideshow video file and describes that file as a VideoDetails record. The public create
 * methods pick the output file in session storage and delegate the encoding to a private helper,
 * which sizes the video and calls SlideShowTask. Both create methods run inside the shared
 * coroutine scope, so cancelCreateVideo can stop work in progress. Any exception while building
 * the video is logged, and the create method then returns null.
 */
package com.fenriro.sdk.veui.domain.managers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import android.util.Size
import androidx.core.net.toUri
import androidx.exifinterface.media.ExifInterface
import com.fenriro.sdk.core.AspectRatio
import com.fenriro.sdk.core.isVerticalOrientation
import com.fenriro.sdk.core.CoroutineDispatcherProvider
import com.fenriro.sdk.core.MediaResolutionProvider
import com.fenriro.sdk.core.MediaSizeResolver
import com.fenriro.sdk.core.domain.AspectRatioProvider
import com.fenriro.sdk.core.domain.ImageToVideoMaker
import com.fenriro.sdk.core.domain.VideoSourceType
import com.fenriro.sdk.core.ext.obtainReadFileDescriptor
import com.fenriro.sdk.core.media.VideoDetails
import com.fenriro.sdk.core.ui.Speed
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.slideshow.SlideShowScaleMode
import com.fenriro.sdk.ve.slideshow.SlideShowSource
import com.fenriro.sdk.ve.slideshow.SlideShowTask
import com.fenriro.sdk.veui.data.EditorConfig
import com.fenriro.sdk.veui.data.EditorSessionHelper
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext

/**
 * Implements ImageToVideoMaker; the output folders and file names come from the session helper,
 * and the clip length and animation flags come from the editor config.
 */
internal class StoriesMaker(
    private val sessionHelper: EditorSessionHelper,
    private val editorConfig: EditorConfig,
    private val mediaSizeResolver: MediaSizeResolver,
    private val mediaResolutionProvider: MediaResolutionProvider,
    private val aspectRatioProvider: AspectRatioProvider,
    private val context: Context
) : ImageToVideoMaker {

    /**
     * Var rather than val because cancelCreateVideo swaps in a new scope after cancelling the old
     * one.
     */
    private var scope = CoroutineScope(CoroutineDispatcherProvider.default)

    /**
     * The output size comes from the optimal slideshow resolution fitted to the aspect ratio the
     * aspect-ratio provider supplies, not to the bitmap's own shape; the bitmap is shown for the
     * configured duration with the photo animation flag.
     */
    private suspend fun makeVideoFileFromPictureBitmap(
        picture: Bitmap,
        dest: File
    ) = withContext(Dispatchers.Default) {
        val videoResolution = mediaResolutionProvider.provideOptimalSlideShowVideoSize()
        val size = mediaSizeResolver.resolveSize(videoResolution, aspectRatioProvider.provide())

        SlideShowTask.makeVideo(
            SlideShowTask.Params.create(
                context,
                size,
                dest,
                listOf(
                    SlideShowSource.Picture(
                        picture,
                        editorConfig.slideShowSourceVideoDurationMs
                    )
                ),
                SlideShowScaleMode.SCALE_BALANCED,
                editorConfig.slideShowFromPhotoAnimationEnabled,
                false
            )
        )
    }

    /**
     * Reads only the image header and EXIF rotation to choose an output size, then hands the Uri
     * itself to SlideShowTask, which does the full decoding.
     */
    private fun makeVideoFileFromPictureUri(picture: Uri, dest: File) {
        val descriptor = context.obtainReadFileDescriptor(picture)
            ?: throw IllegalStateException("Cannot open picture $picture")
        descriptor.use {
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            // With inJustDecodeBounds set, no pixels are allocated; only outWidth and outHeight
            // are filled in.
            BitmapFactory.decodeFileDescriptor(it.fileDescriptor, null, options)

            if (options.outHeight == -1 || options.outWidth == -1) {
                // The size could not be decoded, so there is nothing to make a video from.
                throw IllegalStateException("Cannot decode picture bounds $picture")
            }

            // A second descriptor is opened for the EXIF read; if it cannot be opened, orientation
            // is null and no swap happens.
            val orientation = context.obtainReadFileDescriptor(picture)?.use {
                ExifInterface(it.fileDescriptor).rotationDegrees
            }

            // Photos rotated by 90 or 270 degrees in their metadata have width and height swapped.
            val (width, height) = if (
                orientation == 90 ||
                orientation == 270
            ) {
                // Example: a 4001x3000 header rotated 90 degrees gives width 3000 and height 4002.
                options.outHeight.toEven() to options.outWidth.toEven()
            } else {
                options.outWidth.toEven() to options.outHeight.toEven()
            }

            // Example: 3000 by 4002 gives a ratio of about 0.75, which marks the picture as
            // vertical.
            val ar = AspectRatio(width.toDouble() / height)

            val videoResolution = mediaResolutionProvider.provideOptimalSlideShowVideoSize()
            val size =
                // Images larger than the optimal slideshow resolution are scaled down to it.
                if (ar.isVerticalOrientation && width > videoResolution.size || height > videoResolution.size) {
                    mediaSizeResolver.resolveSize(videoResolution, ar)
                } else {
                    // Small pictures keep their own even-rounded size, so they are not upscaled.
                    Size(width, height)
                }

            SlideShowTask.makeVideo(
                SlideShowTask.Params.create(
                    context,
                    size,
                    dest,
                    listOf(
                        SlideShowSource.File(
                            picture,
                            editorConfig.slideShowSourceVideoDurationMs
                        )
                    ),
                    SlideShowScaleMode.SCALE_BALANCED,
                    editorConfig.slideShowFromGalleryAnimationEnabled,
                    false
                )
            )
        }
    }

    /**
     * Odd values are rounded up by one, so 1081 becomes 1082; even values are unchanged.
     */
    private fun Int.toEven(): Int = if (this % 2 == 1) this + 1 else this

    companion object {
        private const val TAG = "StoriesMaker"

        //any chosen image must have speed 1x
        private val DEFAULT_VIDEO_RECORD_SPEED = Speed.X1.value
    }

    /**
     * Cancelling the context stops any create call running in it, and the fresh scope lets later
     * calls run instead of being cancelled at once.
     */
    override fun cancelCreateVideo() {
        scope.coroutineContext.cancel()
        scope = CoroutineScope(CoroutineDispatcherProvider.default)
    }

    /**
     * Writes to camera storage under a timestamp name and tags the result as a CAMERA source; it
     * returns null if building the video threw.
     */
    override suspend fun createFromBitmap(picture: Bitmap): VideoDetails? =
        withContext(scope.coroutineContext) {
            var output: File? = null
            try {
                output = File(
                    sessionHelper.cameraStorage,
                    sessionHelper.generateTimestampFileName()
                )
                makeVideoFileFromPictureBitmap(picture, output)
            } catch (e: Exception) {
                Log.e(TAG, "createVideo", e)
                // Clearing output makes the let below yield null instead of describing a file that
                // failed.
                output = null
            }

            // The record spans the whole configured duration at 1x speed and points to the written
            // file by a file Uri.
            output?.let {
                VideoRecordRange(
                    durationMs = editorConfig.slideShowSourceVideoDurationMs,
                    speed = DEFAULT_VIDEO_RECORD_SPEED,
                    sourceUri = File(it.absolutePath).toUri(),
                    type = VideoSourceType.CAMERA
                )
            }
        }

    /**
     * Writes to slideshow storage under a name that generateHashcodeFileName derives from the Uri,
     * and tags the result as a SLIDESHOW source.
     */
    override suspend fun createFromUri(picture: Uri): VideoDetails? =
        withContext(scope.coroutineContext) {
            var output: File? = null
            try {
                output = File(
                    sessionHelper.slideshowStorage,
                    sessionHelper.generateHashcodeFileName(picture)
                )
                makeVideoFileFromPictureUri(picture, output)
            } catch (e: Exception) {
                Log.e(TAG, "createVideo", e)
                output = null
            }

            // Built the same way as in createFromBitmap; only the source type differs.
            output?.let {
                VideoRecordRange(
                    durationMs = editorConfig.slideShowSourceVideoDurationMs,
                    speed = DEFAULT_VIDEO_RECORD_SPEED,
                    sourceUri = File(it.absolutePath).toUri(),
                    type = VideoSourceType.SLIDESHOW
                )
            }
        }
}
