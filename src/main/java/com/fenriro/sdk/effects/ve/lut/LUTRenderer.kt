/*
 * Applies a colour lookup table on the GPU. Construction uploads the packed LUT into a texture and
 * finds the shader uniforms. setupRender binds that texture to unit 1 and sets the scale-offset
 * pair and the intensity before each draw. release frees the texture after the base renderer's
 * cleanup. The fragment shader uses each source pixel's blue, green and red as lookup coordinates
 * and swizzles the result back with .bgra. Every GL call here needs a current context on the
 * calling thread.
 */
package com.fenriro.sdk.effects.ve.lut

import android.opengl.GLES20
import android.util.Size

import com.fenriro.sdk.core.effects.BaseRenderer
import com.fenriro.sdk.core.gl.BnBGLUtils
import com.fenriro.sdk.core.lut.LutUtils

import java.nio.ByteBuffer

class LUTRenderer(
    buffer: ByteBuffer,
    width: Int,
    height: Int,
    lutSide: Int,
    resolution: Size
) : BaseRenderer(VERTEX_SHADER, FRAGMENT_SHADER, resolution) {

    private val mUniformTexture: Int
    private val mUniformParams: Int
    private val mUniformIntensity: Int
    private val mLutTextureID: Int
    private val mParam1: Float
    private val mParam2: Float

    override fun release() {
        super.release()
        GLES20.glDeleteTextures(1, intArrayOf(mLutTextureID), 0)
    }

    override fun setupRender(timeSec: Float) {
        GLES20.glUniform2f(mUniformParams, mParam1, mParam2)
        // Intensity is fixed at 1, so the blend F = src*(1-i) + mapped*i yields only the mapped
        // colour.
        GLES20.glUniform1f(mUniformIntensity, 1.0f)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
        GLES20.glBindTexture(32879, mLutTextureID)
        GLES20.glUniform1i(mUniformTexture, 1)
    }

    companion object {
        private const val VERTEX_SHADER = "#version 300 es                             \nin vec3 position;                   \nin vec2 texCoord;                   \nout vec2 texCoordVarying;           \nvoid main()                         \n{                                   \ngl_Position = vec4(position, 1.0);  \ntexCoordVarying = texCoord;         \n}                                   \n"

        private const val FRAGMENT_SHADER = "#version 300 es                                                                   \nprecision mediump float;                                                          \nprecision lowp sampler3D;                                                         \n                                                                                  \nuniform sampler3D tex_lut;                                                        \nuniform sampler2D iChannel0;                                                      \n                                                                                  \nuniform vec2 lut_sa;                                                              \nin vec2 texCoordVarying;                                                          \nlayout(location = 0) out vec4 F;                                                  \nuniform float intensityPercent;                                                   \n                                                                                  \nvoid main() {                                                                     \n   vec4 srcColor = texture(iChannel0, texCoordVarying);                           \n   vec3 srcColorCoord = srcColor.bgr * lut_sa.x + lut_sa.y;                       \n   vec4 mappedColor = texture(tex_lut, srcColorCoord).bgra;                       \n   F = srcColor * (1.0 - intensityPercent) + mappedColor * intensityPercent;      \n}                                                                                 \n"
    }

    init {
        // Rewinding first lets the same buffer be uploaded again when LUTDrawable builds another
        // renderer from it.
        buffer.rewind()
        // glGetUniformLocation gives -1 for a name the program does not use, and uniform calls
        // with -1 are ignored without error.
        mUniformTexture = GLES20.glGetUniformLocation(mProgramHandle, "tex_lut")
        mUniformParams = GLES20.glGetUniformLocation(mProgramHandle, "lut_sa")
        mUniformIntensity = GLES20.glGetUniformLocation(mProgramHandle, "intensityPercent")
        mLutTextureID = LutUtils.loadLUTTexture(buffer, width, height)
        // Scale and offset move colour values onto texel centres rather than edges. With lutSide
        // 16, scale is 15/16 = 0.9375 and offset is 0.5/16 = 0.03125. Colour 0 then samples
        // 0.03125, the centre of the first texel, and colour 1 samples 0.96875, the centre of the
        // last.
        mParam1 = (lutSide - 1) / lutSide.toFloat()
        mParam2 = 0.5f / lutSide.toFloat()
        BnBGLUtils.checkGlError(" Load LUT ")
    }
}
