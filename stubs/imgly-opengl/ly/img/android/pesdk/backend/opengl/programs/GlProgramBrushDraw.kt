// Stand-in (photo editor OpenGL layer): the brush shader programs are not rebuilt here.
package ly.img.android.pesdk.backend.opengl.programs

import ly.img.android.opengl.canvas.GlProgram
import ly.img.android.opengl.textures.GlTexture

/** Stand-in for the program that stamps the brush dot along a stroke; without a GL context its uniforms are refused. */
class GlProgramBrushDraw : GlProgram() {
    fun setUniformImage(texture: GlTexture) = setUniformTexture("u_image", texture)

    fun setUniformStepAlpha(alpha: Float) = setUniform("u_stepAlpha", alpha)

    fun setUniformBrushSize(size: Float) = setUniform("u_brushSize", size)
}
