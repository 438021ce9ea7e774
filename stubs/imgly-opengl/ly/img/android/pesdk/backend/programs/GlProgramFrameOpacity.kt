// Stand-in (photo editor OpenGL layer): the frame shader program is not rebuilt here.
package ly.img.android.pesdk.backend.programs

import android.graphics.ColorMatrix
import ly.img.android.opengl.canvas.GlProgram
import ly.img.android.opengl.textures.GlTexture

/** Stand-in for the program that draws the frame texture through a colour matrix; without a GL context its uniforms are refused. */
class GlProgramFrameOpacity : GlProgram() {
    /** The colour matrix the frame is drawn through. */
    var androidColorMatrix: ColorMatrix? = null

    /** Whether the frame texture is an external texture. */
    fun setProgramConfig(externalTexture: Boolean) = setUseDynamicInput(externalTexture)

    fun setUniformImage(texture: GlTexture) = setUniformTexture("u_image", texture)
}
