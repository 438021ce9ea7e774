// Stand-in (photo editor OpenGL layer): the sharpness shader program of the render chain is not rebuilt here.
package ly.img.android.pesdk.backend.opengl.programs

import ly.img.android.opengl.canvas.GlProgram
import ly.img.android.opengl.textures.GlTexture

/** Stand-in for the program that sharpens an image; without a GL context its uniforms are refused. */
class GlProgramSharpness : GlProgram() {
    fun setUniformImage(texture: GlTexture) = setUniformTexture("u_image", texture)

    fun setUniformPixelDimension(x: Float, y: Float) = setUniform("u_pixelDimension", x, y)

    fun setUniformSharpness(sharpness: Float) = setUniform("u_sharpness", sharpness)
}
