// Stand-in (photo editor OpenGL layer, ly.img.android.opengl): the renderer is not rebuilt here.
package ly.img.android.opengl.canvas

import android.graphics.RectF

/** Stand-in for the GL scissor that limits drawing to a rectangle, and for the viewport clear: without a GL context nothing is clipped or cleared. */
class GlClearScissor {
    /** Limits drawing to [rect] of the [region] drawn. */
    fun set(rect: RectF, region: RectF): GlClearScissor = this

    fun enable() {}

    fun disable() {}

    companion object {
        @JvmStatic
        fun viewPortClear(red: Float, green: Float, blue: Float, alpha: Float) {
            GlObject.runWithGlContext { }
        }
    }
}
