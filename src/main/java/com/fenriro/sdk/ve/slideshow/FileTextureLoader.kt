/*
 * Decodes an image from a file descriptor, applies its EXIF orientation, scales it to the video
 * size and uploads it as a GL texture. rotateBitmap returns either the untouched input or a new
 * bitmap after recycling the input, and load then passes the result to the scaler with recycle
 * set, so it is freed after scaling.
 */
package com.fenriro.sdk.ve.slideshow

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.ParcelFileDescriptor
import android.util.Log
import android.util.Size
import com.fenriro.sdk.core.gl.BnBGLUtils
import androidx.exifinterface.media.ExifInterface as ExifReader

class FileTextureLoader(private val parcelFd: ParcelFileDescriptor?, private val videoSize: Size) : TextureLoader {
    /**
     * Unlisted orientation values, including 1, return the input as is.
     */
    private fun rotateBitmap(orientation: Int, bitmap: Bitmap): Bitmap {
        val matrix = Matrix()
        // EXIF orientation values
        when (orientation) {
            6 -> matrix.setRotate(90f) // rotate 90
            3 -> matrix.setRotate(180f) // rotate 180
            8 -> matrix.setRotate(-90f) // rotate 270
            2 -> matrix.setScale(-1f, 1f) // flip horizontal
            4 -> { // flip vertical
                // Rotating 180 degrees and then mirroring horizontally leaves only the vertical
                // flip.
                matrix.setRotate(180f)
                matrix.postScale(-1f, 1f)
            }
            5 -> { // transpose
                matrix.setRotate(90f)
                matrix.postScale(-1f, 1f)
            }
            7 -> { // transverse
                matrix.setRotate(-90f)
                matrix.postScale(-1f, 1f)
            }
            else -> return bitmap
        }

        val outputBitmap: Bitmap
        try {
            outputBitmap = Bitmap.createBitmap(
                    bitmap, 0, 0, bitmap.width, bitmap.height,
                    matrix, true
            )
            bitmap.recycle()
        } catch (oom: OutOfMemoryError) {
            Log.d(TAG, "Create Bitmap: ${oom.message}")
            // The input was not recycled yet, so it is returned unrotated.
            return bitmap
        }

        return outputBitmap
    }

    override fun load(textureID: Int, scaler: Scaler): Size {
        // use closes the descriptor when the block returns; the elvis throw is reached only when
        // parcelFd is null, because the block always returns.
        parcelFd?.use { parcelFileDescriptor ->
            val fd = parcelFileDescriptor.fileDescriptor
            var bitmap: Bitmap = BitmapFactory.decodeFileDescriptor(fd)
            // Taken before rotation, so for orientations 5 to 8 the width and height are those of
            // the stored, unrotated image.
            val outWH = Size(bitmap.width, bitmap.height)
            // Rotate image
            val exif = ExifReader(fd)
            // Defaults to 1 (normal orientation) when the tag is absent
            val orientation = exif.getAttributeInt("Orientation", 1)
            bitmap = rotateBitmap(orientation, bitmap)

            val scaleTex = scaler.scale(videoSize, bitmap, true)
            BnBGLUtils.loadTextureBitmap(textureID, scaleTex, true)
            return outWH
        } ?: throw RuntimeException("Error load image")
    }

    companion object {
        private const val TAG = "SlideShowTask"
    }
}
