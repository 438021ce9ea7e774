package ly.img.android.pesdk.utils

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory

object BitmapFactoryUtils {
    /** The one empty image handed out where no image could be had. */
    @JvmField
    val NOTHING_BITMAP: Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)

    /** The image shown for a file that is missing or can't be read: a plain grey square. */
    @JvmStatic
    fun missingOrBrokenIcon(): Bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply {
        eraseColor(android.graphics.Color.LTGRAY)
    }

    /** The width and height of an image resource, read without decoding it. */
    @JvmStatic
    fun decodeSize(resources: Resources, resId: Int): IntArray {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeResource(resources, resId, options)
        return intArrayOf(options.outWidth, options.outHeight)
    }
}
