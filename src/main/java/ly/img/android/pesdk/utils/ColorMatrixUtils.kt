package ly.img.android.pesdk.utils

import android.graphics.ColorMatrix

object ColorMatrixUtils {
    /** A colour matrix that keeps the colours and multiplies the alpha by [opacity]. */
    @JvmStatic
    fun generateOpacityMatrix(opacity: Float): ColorMatrix = ColorMatrix().apply {
        setScale(1f, 1f, 1f, opacity)
    }
}
