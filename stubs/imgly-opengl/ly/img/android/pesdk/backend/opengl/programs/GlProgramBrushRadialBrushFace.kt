// Stand-in (photo editor OpenGL layer): the brush shader programs are not rebuilt here.
package ly.img.android.pesdk.backend.opengl.programs

import ly.img.android.opengl.canvas.GlProgram

/** Stand-in for the program that draws the brush dot (a radial fade by hardness); without a GL context its uniforms are refused. */
class GlProgramBrushRadialBrushFace : GlProgram() {
    fun setUniformHardness(hardness: Float) = setUniform("u_hardness", hardness)

    fun setUniformColor(r: Float, g: Float, b: Float, a: Float) = setUniform("u_color", r, g, b, a)
}
