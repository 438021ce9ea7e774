package com.fenriro.sdk.core.gl.draw

import kotlin.math.exp

/**
 * Gaussian kernels for the blur shader, which samples each step on both sides of the pixel
 * (+offset and -offset) with one weight. The centre is a step at offset 0 with half its weight;
 * the other taps are merged in pairs between texels, so that linear filtering reads two at once.
 */
object GaussianBlurComputation {

    private const val MAX_STEP_COUNT = 16

    class Result(val weights: FloatArray, val offsets: FloatArray)

    /** An odd kernel size covering the radius on both sides. */
    fun computeKernelSize(pixelRadius: Int): Int = 2 * pixelRadius + 1

    /** Null when the kernel needs more steps than the shader takes. */
    fun generateGaussKernelWeightsAndOffsets(kernelSize: Int): Result? {
        val radius = (kernelSize - 1) / 2
        val stepCount = 1 + (radius + 1) / 2
        if (radius < 0 || stepCount > MAX_STEP_COUNT) {
            return null
        }
        val sigma = (radius / 2.0).coerceAtLeast(0.5)
        val gauss = DoubleArray(radius + 2) { i -> if (i > radius) 0.0 else exp(-(i * i) / (2 * sigma * sigma)) }
        val total = gauss[0] + 2 * (1..radius).sumOf { gauss[it] }

        val weights = FloatArray(stepCount)
        val offsets = FloatArray(stepCount)
        weights[0] = (gauss[0] / total / 2).toFloat()
        for (step in 1 until stepCount) {
            val first = 2 * step - 1
            val weight = gauss[first] + gauss[first + 1]
            weights[step] = (weight / total).toFloat()
            offsets[step] = ((first * gauss[first] + (first + 1) * gauss[first + 1]) / weight).toFloat()
        }
        return Result(weights, offsets)
    }
}
