package com.fenriro.sdk.ve.slideshow

import android.graphics.Bitmap
import android.util.Size

/**
 * Fits a picture into the video frame.
 */
interface Scaler {
    fun scale(viewport: Size, bitmap: Bitmap, recycle: Boolean): Bitmap
}
