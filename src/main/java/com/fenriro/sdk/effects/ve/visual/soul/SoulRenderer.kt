/*
 * Blends the frame with a copy of itself that is cropped to a centered rectangle and stretched
 * over the whole image. Each setupRender call derives the rect and alpha uniforms from the time on
 * one shared 1.2-second quad ease-in-out timeline. Over that time the zoom factor goes from 1 to 5
 * while the copy's weight goes from 1 to 0. Uniform locations are looked up in the base class
 * program when the object is built.
 */
package com.fenriro.sdk.effects.ve.visual.soul

import android.opengl.GLES20
import android.util.Size
import com.fenriro.sdk.core.effects.AdaptiveVisualEffectRenderer
import com.fenriro.sdk.core.effects.BNBValuesAnimatorParameters
import com.fenriro.sdk.core.gl.BnBGLUtils
import com.fenriro.sdk.effects.ve.visual.NativeInterpolator
import kotlin.math.min

/**
 * modifiedTexCoordVarying maps the 0-1 range onto the rectangle at rect.xy with size rect.zw, so
 * sampling with it magnifies that region.
 */
private const val VERTEX_SHADER = """#version 300 es
    in vec4 position;
    in vec2 texCoord;
    uniform vec4 rect;

    out vec2 texCoordVarying;
    out vec2 modifiedTexCoordVarying;

    void main()
    {
        gl_Position = position;
        modifiedTexCoordVarying = rect.xy + texCoord * rect.zw;
        texCoordVarying = texCoord;
    }
"""

/**
 * alpha.x weights the magnified sample: 0 shows only the original and 1 only the copy.
 */
private const val FRAGMENT_SHADER = """#version 300 es
    precision highp float;

    in vec2 texCoordVarying;
    in vec2 modifiedTexCoordVarying;
    uniform sampler2D iChannel0;
    uniform vec4 alpha;

    out vec4 frag_color;

    void main()
    {
        vec4 result = texture(iChannel0, texCoordVarying);
        vec4 modifiedResult = texture(iChannel0, modifiedTexCoordVarying);
        frag_color = mix(result, modifiedResult, alpha.x);
    }
"""

/**
 * Length of the zoom-and-fade animation, given as the first animatorParams argument.
 */
private const val ANIMATION_DURATION_MS = 1_200L

class SoulRenderer(drawSize: Size) : AdaptiveVisualEffectRenderer(
    VERTEX_SHADER, FRAGMENT_SHADER, drawSize
) {
    /**
     * Kotlin property initializers run after the AdaptiveVisualEffectRenderer constructor has
     * finished, and this GL call needs a current context.
     */
    private val rectUniformLocation = GLES20.glGetUniformLocation(mProgramHandle, "rect")
    private val alphaUniformLocation = GLES20.glGetUniformLocation(mProgramHandle, "alpha")

    /**
     * Placed after both lookups, so the error check covers them.
     */
    init {
        BnBGLUtils.checkGlError(" Load Soul ")
    }

    /**
     * Both animated values use this one parameter set, so size and alpha share a timeline.
     */
    private val animatorParams = BNBValuesAnimatorParameters(
        ANIMATION_DURATION_MS,
        0L, 0L, 0L, 10000, false
    )

    /**
     * Example: with size 2, w and h are 0.5, tx and ty are 0.25 and rect is (0.25, 0.25, 0.5,
     * 0.5), so the central half fills the frame at double size. At size 1 the rect is the whole
     * image and the blend changes nothing.
     */
    override fun setupRender(timeSec: Float) {
        val size = NativeInterpolator.animatedFloatQuadEaseInOut(
            animatorParams, timeSec,
            1f, 5f
        )

        val alpha = NativeInterpolator.animatedFloatQuadEaseInOut(
            animatorParams, timeSec,
            1f, 0f
        )

        // calculate the normalized size of the rect in terms of the input image
        val h = min(1f / size, 1f)
        // The cap keeps the rect within the image when size is below 1; a size of 0 gives
        // infinity, which the cap turns into 1.
        val w = min(1f / size, 1f)

        // translate the rect so it's centered on the center of the screen
        var tx = 0.5f - w * 0.5f
        var ty = 0.5f - h * 0.5f

        // clip the translation position
        tx = if (tx < 0) 0f else tx
        ty = if (ty < 0) 0f else ty

        // ensure the rect is in bounds - this seems to take care of itself but extra safety
        if (tx + w > 1) tx += (1 - (tx + w))
        if (ty + h > 1) ty += (1 - (ty + h))

        GLES20.glUniform4f(rectUniformLocation, tx, ty, w, h)
        // All four components get the same value, but the shader reads only alpha.x.
        GLES20.glUniform4f(alphaUniformLocation, alpha, alpha, alpha, alpha)
    }
}
