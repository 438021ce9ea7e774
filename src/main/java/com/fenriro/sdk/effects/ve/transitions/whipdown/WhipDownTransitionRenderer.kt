/*
 * Draws a whip-down transition in which the image slides downward with wrap-around. Each
 * 2-texel-wide column gets its own random extra offset, so the motion breaks into streaks. Only
 * effectDuration is set from Kotlin, re-uploaded on every setupRender call.
 */
package com.fenriro.sdk.effects.ve.transitions.whipdown

import android.opengl.GLES20
import android.util.Size
import com.fenriro.sdk.core.effects.AdaptiveVisualEffectRenderer

class WhipDownTransitionRenderer(
    drawSize: Size,
    private val effectDuration: Float
) : AdaptiveVisualEffectRenderer(VERTEX_SHADER, FRAGMENT_SHADER, drawSize) {
    /**
     * This is looked up once, after the superclass has built the program; it is -1 if the shader
     * lacks the name.
     */
    private val uniformDuration: Int = GLES20.glGetUniformLocation(mProgramHandle, "effectDuration")
    override fun setupRender(time: Float) {
        GLES20.glUniform1f(uniformDuration, effectDuration)
    }
}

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
 * The slide is 2p² plus a per-column hash times 0.15, so columns are already offset at p=0.
 * Subtracting and applying fract wraps downward: for p=0.5, slide 0.55 and y=0.3, the shader
 * samples fract(-0.25)=0.75. Once y minus slide reaches -1 or below, the original y is sampled. At
 * p=1 the slide is at least 2, so this covers every pixel and the frame ends unshifted.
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

        uv.y = uv.y - slide;
        uv.y = uv.y > -1. ? fract(uv.y) : v_texCoord.y;

        vec4 color = texture(iChannel0, uv);
        fragColor = color;
    }
    """
