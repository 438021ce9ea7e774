package ly.img.android.pesdk.backend.opengl.programs

import ly.img.android.opengl.canvas.GlProgram

/** The uniform setters of [GlProgramAdjust] that the GL program generator writes from its shaders. */
abstract class GlProgramBase_Adjust : GlProgram() {
    fun setUniformColorMatrix(matrix: FloatArray) = setUniform("u_colorMatrix", *matrix)

    fun setUniformColorOffset(r: Float, g: Float, b: Float, a: Float) = setUniform("u_colorOffset", r, g, b, a)
}
