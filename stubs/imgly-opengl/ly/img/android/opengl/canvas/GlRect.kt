// Stand-in (photo editor OpenGL layer, ly.img.android.opengl): the renderer is not rebuilt here.
package ly.img.android.opengl.canvas

import android.graphics.RectF
import ly.img.android.opengl.programs.GlProgramShapeDraw

/** Stand-in for a GL rectangle shape: without a GL context it draws nothing. */
class GlRect : GlObject() {
    fun setShapeInViewport(rect: RectF) {}
    fun enable(program: GlProgramShapeDraw) {}
    fun draw() {}
    fun disable() {}
}
