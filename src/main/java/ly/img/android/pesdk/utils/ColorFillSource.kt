/*
 * Composes an icon: a background bitmap with a fill bitmap on top, tinted in one colour.
 */
package ly.img.android.pesdk.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import ly.img.android.pesdk.backend.decoder.ImageSource

/** An icon made of a [background] image with a [fill] image drawn over it in a chosen colour. */
class ColorFillSource(private val background: ImageSource, private val fill: ImageSource) {

    fun getColoredBitmap(color: Int): Bitmap {
        val back = background.getBitmap(0, 0, false)
        val front = fill.getBitmap(0, 0, false)
        // The size is the larger width and height of the two, with 1 for a missing bitmap; back
        // 64×64 and fill 48×80 give 64×80, and both null give 1×1.
        val result = Bitmap.createBitmap(
            maxOf(back?.width ?: 1, front?.width ?: 1), maxOf(back?.height ?: 1, front?.height ?: 1), Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(result)
        back?.let { canvas.drawBitmap(it, 0f, 0f, null) }
        front?.let {
            // SRC_IN keeps the fill's alpha but replaces its colour with the given one.
            canvas.drawBitmap(it, 0f, 0f, Paint().apply { colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN) })
        }
        return result
    }
}
