// Stand-in (photo editor OpenGL layer): the duotone shader program of the filters is not rebuilt here.
package ly.img.android.pesdk.backend.opengl.programs

import android.graphics.Color
import ly.img.android.opengl.canvas.GlProgram
import ly.img.android.opengl.textures.GlTexture

/** Stand-in for the program that maps an image's luminance between two colours; without a GL context its uniforms are refused. */
class GlProgramDuoTone : GlProgram() {
    fun setUniformImage(texture: GlTexture) = setUniformTexture("u_image", texture)

    fun setUniformIntensity(intensity: Float) = setUniform("u_intensity", intensity)

    fun setUniformLight(color: Int) = setUniform("u_lightColor", *rgba(color))

    fun setUniformDark(color: Int) = setUniform("u_darkColor", *rgba(color))

    private fun rgba(color: Int) = floatArrayOf(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f, Color.alpha(color) / 255f)
}
