// Stand-in (photo editor OpenGL layer, ly.img.android.opengl): the renderer is not rebuilt here.
package ly.img.android.opengl.canvas

import ly.img.android.opengl.programs.GlProgramShapeDraw

/** Stand-in for a GL shape (vertex data drawn with a program): without a GL context it draws nothing. */
open class GlShape(val verticesData: FloatArray, val isStatic: Boolean) : GlObject() {
    open fun enable(program: GlProgramShapeDraw) {}
    open fun draw() {}
    open fun disable() {}

    companion object {
        /** The whole viewport as a triangle strip. */
        @JvmField
        val FILL_VIEWPORT_VERTICES_DATA = floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f)
    }
}
