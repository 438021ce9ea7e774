package ly.img.android.pesdk.backend.frame

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import ly.img.android.pesdk.backend.model.config.FrameAsset

/** Draws a frame's picture on a canvas. */
object FrameDrawer {
    /**
     * Draws [frame] over [drawArea] on [canvas], which shows [region] (the canvas' origin is the region's
     * top left corner): its picture, made for the frame's relative scale, stretched over the area. A
     * [frameScale] of 0 or less draws nothing.
     */
    @JvmStatic
    fun draw(frame: FrameAsset, canvas: Canvas, drawArea: Rect, region: RectF, frameScale: Float) {
        if (frameScale <= 0f) return
        val picture = frame.frameSource?.getBitmap(drawArea.width(), drawArea.height(), true) ?: return
        canvas.save()
        canvas.translate(-region.left, -region.top)
        canvas.drawBitmap(picture, null, drawArea, null)
        canvas.restore()
    }
}
