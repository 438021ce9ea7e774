// Stand-in (photo editor OpenGL layer): the 3D LUT shader program of the filters is not rebuilt here.
package ly.img.android.pesdk.backend.opengl.programs

import ly.img.android.opengl.canvas.GlProgram
import ly.img.android.opengl.textures.GlTexture

/** Stand-in for the program that maps colours through a LUT image; without a GL context its uniforms are refused. */
class GlProgram3DLut : GlProgram() {
    fun setUniformImage(texture: GlTexture) = setUniformTexture("u_image", texture)

    fun setUniformLutTexture(texture: GlTexture) = setUniformTexture("u_lutTexture", texture)

    fun setUniformHTileCount(count: Int) = setUniform("u_hTileCount", count.toFloat())

    fun setUniformVTileCount(count: Int) = setUniform("u_vTileCount", count.toFloat())

    fun setUniformIntensity(intensity: Float) = setUniform("u_intensity", intensity)

    fun setUniformTexRes(resolution: Int) = setUniform("u_textureSize", resolution.toFloat())
}
