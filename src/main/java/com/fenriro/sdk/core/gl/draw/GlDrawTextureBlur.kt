/*
 * Blurs a texture with horizontal and vertical gaussian passes into a chain of offscreen
 * framebuffers, where each pair of buffers is half the size of the pair before it. The last,
 * smallest result is then stretched onto the render target. Blur strength sets both the number of
 * levels and the kernel. Framebuffers are created on first use and kept until release.
 */
package com.fenriro.sdk.core.gl.draw

import android.opengl.GLES20
import com.fenriro.sdk.core.gl.BnBGLUtils
import com.fenriro.sdk.core.gl.RenderBuffer
import com.fenriro.sdk.core.media.ReleasableObject
import kotlin.math.ceil
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * This class applies separable gaussian blur
 */
internal class GlDrawTextureBlur(externalTexture: Boolean, private val drawWidth: Int, private val drawHeight: Int) : ReleasableObject {

    /**
     * With externalTexture true, the list holds a drawer built with true for the first pass on the
     * source and one built with false for the framebuffer passes; otherwise it holds only the
     * false drawer, so first and last are the same object.
     */
    private val drawers = listOfNotNull(
        externalTexture.takeIf { it }?.let { GlDrawTextureBlurSinglePass(it) },
        GlDrawTextureBlurSinglePass(false)
    )

    private val defaultDrawer = GLDrawTextureRGB(false)

    /**
     * There are two buffers per level, so the array covers the most passes draw can request.
     */
    private val renderBuffers: Array<RenderBuffer?> = arrayOfNulls(MAX_DOWNSCALES_COUNT * 2)

    private val texelSize = FloatArray(2)

    private fun computeDownscalesCount(blurPercent: Float): Int {
        // Starts at one level and adds one for each 0.2 step that still leaves more than 0.01. For
        // example, 0.5 leaves 0.3 and then 0.1, giving 3 levels, while 0 gives 1.
        var downs = 1
        var percent = blurPercent
        while (true) {
            percent -= BLUR_DOWNSCALE_STEP_COUNT
            if (!(percent > 0.01)) {
                break
            }
            downs++
        }

        return if (downs > MAX_DOWNSCALES_COUNT) MAX_DOWNSCALES_COUNT else downs
    }

    /**
     * [blurPercent] in range [0..1]
     */
    private fun getGaussianKernel(blurPercent: Float): GaussianBlurComputation.Result? {
        // The percent maps to a pixel radius of at most 16 and at least 1; for example, 0.5 gives
        // 8.
        val pixelRadius = (16f * blurPercent).roundToInt().takeIf { it > 0 } ?: 1
        val kernelSize = GaussianBlurComputation.computeKernelSize(pixelRadius)
        if (!cachedGaussianKernels.containsKey(kernelSize)) {
            val result = GaussianBlurComputation.generateGaussKernelWeightsAndOffsets(kernelSize)
            if (result != null) {
                cachedGaussianKernels[kernelSize] = result
            } else {
                // A failed kernel is not cached, so the next call tries to generate it again.
                return null
            }
        }
        return cachedGaussianKernels[kernelSize]
    }

    /**
     * [blurPercent] in range [0..1]
     */
    fun draw(
        texture: Int,
        renderTarget: Int,
        blurPercent: Float,
        flipVertical: Boolean = false,
        vertexMatrix: FloatArray = BnBGLUtils.getIdentityMatrix(),
        textureMatrix: FloatArray = BnBGLUtils.getIdentityMatrix()
    ) {
        val downscalesCount = computeDownscalesCount(blurPercent)

        // Without a kernel, draw returns before any pass and leaves the render target untouched.
        val gaussian = getGaussianKernel(blurPercent) ?: return

        val kernelSize = downscalesCount * 2

        (0 until kernelSize).forEach { iBuffer ->
            val renderBuffer = getBuffer(iBuffer)

            BnBGLUtils.frameViewportClear(
                renderBuffer.frameBufferId,
                renderBuffer.width,
                renderBuffer.height
            )

            // Even indices blur along x and odd indices along y, so each pair completes one
            // separable blur at its level. The texel step uses the size of the buffer being drawn
            // into.
            val isYAxis = iBuffer % 2 != 0

            texelSize[0] = if (isYAxis) 0f else 1f / renderBuffer.width
            texelSize[1] = if (isYAxis) 1f / renderBuffer.height else 0f

            // first operation source texture -> fbo, other operations fbo -> fbo
            if (iBuffer == 0) {
                drawers.first().draw(
                    texture,
                    texelSize,
                    gaussian.weights,
                    gaussian.offsets,
                    flipVertical,
                    vertexMatrix,
                    textureMatrix
                )
            } else {
                drawers.last().draw(
                    texture = getBuffer(iBuffer - 1).textureId,
                    texelSize = texelSize,
                    weights = gaussian.weights,
                    offsets = gaussian.offsets,
                    flipVertical = false
                )
            }
        }

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, renderTarget)
        GLES20.glViewport(0, 0, drawWidth, drawHeight)
        // The final copy is drawn over the full drawWidth by drawHeight viewport.
        defaultDrawer.draw(getBuffer(kernelSize - 1).textureId)
    }

    fun getBuffer(idx: Int): RenderBuffer {
        var buffer = renderBuffers[idx]
        // Each pair uses a scale of 2 to the power of its level plus one; for example, at 1280 by
        // 720, indices 2 and 3 are 320 by 180.
        val scale = 2.0.pow((idx / 2 + 1).toDouble()).toInt()
        val w = drawWidth / scale
        val h = drawHeight / scale
        if (buffer == null || buffer.width != w || buffer.height != h) {
            buffer?.release()
            buffer = RenderBuffer.prepareFrameBuffer(w, h)
            renderBuffers[idx] = buffer
        }
        return requireNotNull(renderBuffers[idx])
    }

    override fun release() {
        for (l in renderBuffers.indices) {
            renderBuffers[l]?.release()
            // The slots are nulled so that a later getBuffer allocates a new buffer instead of
            // returning a freed one.
            renderBuffers[l] = null
        }
        drawers.forEach { it.release() }
        defaultDrawer.release()
    }

    companion object {

        private const val BLUR_DOWNSCALE_STEP_COUNT = 0.2f

        private val MAX_DOWNSCALES_COUNT = ceil(1 / BLUR_DOWNSCALE_STEP_COUNT).toInt()

        /**
         * Because this map lives in the companion object, a kernel computed by one instance is
         * reused by all others.
         */
        private val cachedGaussianKernels: MutableMap<Int, GaussianBlurComputation.Result> = mutableMapOf()
    }
}
