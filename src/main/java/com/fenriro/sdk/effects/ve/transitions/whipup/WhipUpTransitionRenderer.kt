/*
 * Draws a whip-up transition. The fragment shader shifts each 2-pixel column's vertical texture
 * lookup by a slide that grows with the square of progress, plus a per-column hash; the bands are
 * counted from the texture width. The class caches the effectDuration uniform location and uploads
 * the duration in setupRender.
 */
package com.fenriro.sdk.effects.ve.transitions.whipup

import android.opengl.GLES20
import android.util.Size
import com.fenriro.sdk.core.effects.AdaptiveVisualEffectRenderer

private const val VERTEX_SHADER = """#version 300 es
    in vec4 position;
    in vec2 texCoord;
    out vec2 v_texCoord;

    void main()
    {
        gl_Position = position;
        v_texCoord = texCoord;
    }
"""

/**
 * With p=min(iTime/effectDuration,1), at p=0.5 a pixel at y 0.3 whose column hash is 0.6 samples y
 * 0.89, since sums below 2 wrap through fract; at p=1 every sum reaches 2, so each pixel shows its
 * own unshifted texel.
 */
private const val FRAGMENT_SHADER = """#version 300 es
    precision highp float;
    
    uniform float iTime;
    uniform sampler2D iChannel0;
    uniform float effectDuration; //sec
    
    in vec2 v_texCoord;
    out vec4 fragColor;
    
    float hash1(float p)
    {
        p = fract(p * .1031);
        p *= p + 33.33;
        p *= p + p;
        return fract(p);
    }

    void main()
    {
        float fxProgress = min(iTime / effectDuration,  1.);
        float slide = fxProgress * fxProgress * 2.;
        vec2 uv = v_texCoord;

        float whip_lines = float(textureSize(iChannel0, 0).x) * 0.5; // 2px wide lines
        const float max_whip = 0.15;
        slide += hash1(floor(uv.x * whip_lines)) * max_whip;

        uv.y = uv.y + slide;
        uv.y = uv.y < 2. ? fract(uv.y) : v_texCoord.y;

        vec4 color = texture(iChannel0, uv);
        fragColor = color;
    }
    """

internal class WhipUpTransitionRenderer(drawSize: Size, private val effectDuration: Float) :
    AdaptiveVisualEffectRenderer(VERTEX_SHADER, FRAGMENT_SHADER, drawSize) {

    private val uniformDuration = GLES20.glGetUniformLocation(mProgramHandle, "effectDuration")

    override fun setupRender(time: Float) {
        GLES20.glUniform1f(uniformDuration, effectDuration)
    }
}
