/*
 * Runs a three-pass pixel-sort glitch on an input texture. The first pass writes per-pixel
 * brightness into a byte single-channel buffer. The second reads that buffer and writes each
 * pixel's rank position within its column into a float single-channel buffer. The third samples
 * the input and the rank buffer together and draws the sorted image into the output framebuffer.
 * All three programs share one quad vertex buffer, and every pass sets its viewport to rW by rH
 * whatever the output's size.
 */
package com.fenriro.sdk.effects.ve.visual.glitch

import android.opengl.GLES20
import android.opengl.GLES20.GL_ARRAY_BUFFER
import android.opengl.GLES20.GL_COLOR_BUFFER_BIT
import android.opengl.GLES20.GL_FRAMEBUFFER
import android.opengl.GLES20.GL_TRIANGLE_STRIP
import android.opengl.GLES20.glBindBuffer
import android.opengl.GLES20.glBindFramebuffer
import android.opengl.GLES20.glClear
import android.opengl.GLES20.glDisableVertexAttribArray
import android.opengl.GLES20.glGetAttribLocation
import android.opengl.GLES20.glGetUniformLocation
import android.opengl.GLES20.glUniform2f
import android.opengl.GLES20.glUseProgram
import android.opengl.GLES20.glViewport
import com.fenriro.sdk.core.effects.BaseRenderer
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.core.gl.BnBGLUtils
import com.fenriro.sdk.core.gl.RenderBuffer
import java.nio.FloatBuffer

/**
 * Default arguments are evaluated in order, so each attribute and uniform lookup runs after its
 * program has loaded; all of them issue GL calls, so construct this on a thread with a current GL
 * context.
 */
class Glitch3Renderer @JvmOverloads constructor(
    private val rW: Int,
    private val rH: Int,
    private val progRank: Int = BnBGLUtils.loadProgram(vertex, FragmentRank),
    private val p0Position: Int = glGetAttribLocation(progRank, "position"),
    private val p0Sampler: Int = glGetUniformLocation(progRank, "source_texture"),
    private val p0Resolution: Int = glGetUniformLocation(progRank, "u_resolution"),
    private val progPixelSort: Int = BnBGLUtils.loadProgram(vertex, fragmentPixelSort),
    private val p1Position: Int = glGetAttribLocation(progPixelSort, "position"),
    private val p1Sampler: Int = glGetUniformLocation(progPixelSort, "source_texture"),
    private val p1SamplerRank: Int = glGetUniformLocation(progPixelSort, "rank_position_sampler"),
    private val p1Resolution: Int = glGetUniformLocation(progPixelSort, "u_resolution"),
    private val progBrightness: Int = BnBGLUtils.loadProgram(vertex, fragmentBrightness),
    private val progBrightnessPosition: Int = glGetAttribLocation(progBrightness, "position"),
    private val progBrightnessSampler: Int = glGetUniformLocation(progBrightness, "source_texture"),
    private val fboRank: RenderBuffer = RenderBuffer.prepareFrameBufferFloatSingleChannel(rW, rH),
    private val fboBrightness: RenderBuffer = RenderBuffer.prepareFrameBufferByteSingleChannel(rW, rH),
    private val vbo: Int = BnBGLUtils.setupFloatBuffer(BaseRenderer.RECTANGLE_VERTEX),
    private val error: Int = BnBGLUtils.getGlError("Glitch3Renderer")
) : EffectRenderer {

    // Frees both intermediate framebuffers, the shared quad buffer and all three programs, each of
    // which render uses, so render cannot run after this.
    override fun release() {
        fboRank.release()
        fboBrightness.release()
        BnBGLUtils.deleteBuffers(vbo)
        BnBGLUtils.deletePrograms(progRank, progPixelSort, progBrightness)
    }

    // params and both time values are not read, so the result depends only on the input texture.
    override fun render(
        input: Int,
        output: Int,
        params: FloatBuffer?,
        timeLocalSec: Float,
        timeGlobalSec: Float
    ) {
        // Pass 1: brightness of the input into a single-channel buffer
        glBindFramebuffer(GL_FRAMEBUFFER, fboBrightness.frameBufferId)
        glViewport(0, 0, rW, rH)
        glClear(GL_COLOR_BUFFER_BIT)
        glUseProgram(progBrightness)
        BnBGLUtils.setupVertexAttrib(vbo, progBrightnessPosition)

        BnBGLUtils.setupSampler(0, progBrightnessSampler, input, false)

        GLES20.glDrawArrays(GL_TRIANGLE_STRIP, 0, 4)

        glDisableVertexAttribArray(progBrightnessPosition)

        // Pass 2: rank position of each pixel within its column
        glBindFramebuffer(GL_FRAMEBUFFER, fboRank.frameBufferId)
        glViewport(0, 0, rW, rH)
        glClear(GL_COLOR_BUFFER_BIT)
        glUseProgram(progRank)
        BnBGLUtils.setupVertexAttrib(vbo, p0Position)

        // The rank shader divides by the y resolution to step one texel at a time along a column.
        glUniform2f(p0Resolution, rW.toFloat(), rH.toFloat())
        // Reads the brightness written in pass 1, so pass 1 must draw into fboBrightness before
        // this pass.
        BnBGLUtils.setupSampler(0, p0Sampler, fboBrightness.textureId, false)

        GLES20.glDrawArrays(GL_TRIANGLE_STRIP, 0, 4)

        glDisableVertexAttribArray(p0Position)

        // Pass 3: pixel sort of the input into the output framebuffer
        glBindFramebuffer(GL_FRAMEBUFFER, output)
        glViewport(0, 0, rW, rH)
        glClear(GL_COLOR_BUFFER_BIT)

        glUseProgram(progPixelSort)
        BnBGLUtils.setupVertexAttrib(vbo, p1Position)

        glUniform2f(p1Resolution, rW.toFloat(), rH.toFloat())
        BnBGLUtils.setupSampler(0, p1Sampler, input, false)
        // Rank positions go on unit 1 because unit 0 already holds the input for this program.
        BnBGLUtils.setupSampler(1, p1SamplerRank, fboRank.textureId, false)


        GLES20.glDrawArrays(GL_TRIANGLE_STRIP, 0, 4)

        glDisableVertexAttribArray(p1Position)
        // Unbinds the quad buffer and program so later GL code does not inherit this pass's state.
        glBindBuffer(GL_ARRAY_BUFFER, 0)
        glUseProgram(0)
    }
}
