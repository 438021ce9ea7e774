package ly.img.android.pesdk.backend.views

import android.graphics.Canvas

/** Something that draws on the editor's UI overlay, above the image. */
interface UIOverlayDrawer {
    var willDrawUi: Boolean
    fun onDrawUI(canvas: Canvas)
    fun onSizeChanged(w: Int, h: Int)
}
