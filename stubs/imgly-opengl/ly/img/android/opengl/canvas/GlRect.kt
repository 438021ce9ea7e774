// Stand-in (photo editor OpenGL layer, ly.img.android.opengl): the renderer is not rebuilt here.
package ly.img.android.opengl.canvas

import android.graphics.RectF

/** Stand-in for a GL rectangle shape: without a GL context it draws nothing. */
class GlRect(verticesData: FloatArray, isStatic: Boolean) : GlShape(verticesData, isStatic) {
    constructor() : this(FILL_VIEWPORT_VERTICES_DATA, false)

    fun setShapeInViewport(rect: RectF) {}

    fun setShape(rect: RectF, transformation: android.graphics.Matrix?, viewport: RectF) {}
}
