/*
 * Saves a cover bitmap as a PNG file through ObjectToFileManager.
 */
package com.fenriro.sdk.ve.data

import android.graphics.Bitmap
import android.net.Uri

class ImageSaverHelper(val objectToFileManager: ObjectToFileManager) {
    companion object {
        private const val COVER_BITMAP_FILE = "cover_picture_bitmap"
    }

    /**
     * skipIfExist is false, so each call overwrites the same file; null means compression failed.
     */
    fun saveCoverPicture(bitmap: Bitmap): Uri? {
        return objectToFileManager.writeBitmapToFile(
            COVER_BITMAP_FILE,
            bitmap, Bitmap.CompressFormat.PNG,
            100, false
        )
    }

}
