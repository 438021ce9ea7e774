package ly.img.android.pesdk.utils

import android.graphics.Bitmap

/** Makes the bitmaps of the brush; no bitmap is handed back to it in this tree, so each one is new. */
class UnusedBitmapPool private constructor() {
    fun createBitmap(width: Int, height: Int, config: Bitmap.Config): Bitmap = Bitmap.createBitmap(width, height, config)

    companion object {
        private val pool = UnusedBitmapPool()

        @JvmStatic
        fun get(): UnusedBitmapPool = pool
    }
}
