/*
 * Draws the scroll-up transition on the GPU. The superclass receives the two shaders below, and
 * the constructor then looks up the effectDuration uniform once. Each setupRender call uploads the
 * fixed duration so the fragment shader can turn iTime into progress; the time argument itself is
 * not used here.
 */
package com.fenriro.sdk.effects.ve.transitions.scrollup

import android.opengl.GLES20
import android.util.Size
import com.fenriro.sdk.core.effects.AdaptiveVisualEffectRenderer

class ScrollUpTransitionRenderer(
    drawSize: Size,
    private val effectDuration: Float
) : AdaptiveVisualEffectRenderer(VERTEX_SHADER, FRAGMENT_SHADER, drawSize) {
    /**
     * Kotlin runs this after the superclass constructor, so mProgramHandle is already set, and a
     * current GL context is needed. A missing uniform yields -1, which glUniform1f ignores.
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
 * Progress p is clamped to 1, and the vertical offset 2p² eases in. fract wraps the texture: at
 * p=0.5 a texel at y=0.7 samples y=0.2. At p=1 the offset is exactly 2, so the frame ends
 * unshifted.
 */
private const val FRAGMENT_SHADER = """#version 300 es
    precision highp float;
    
    uniform float iTime;
    uniform sampler2D iChannel0;
    uniform float effectDuration; //sec
    
    in vec2 v_texCoord;
    out vec4 fragColor;

    void main()
    {
        float fxProgress = min(iTime / effectDuration, 1.);
        float slide = fxProgress * fxProgress * 2.;
        vec2 uv = v_texCoord;
        uv.y = fract(uv.y + slide);
        vec4 color = texture(iChannel0, uv);    
        fragColor = color;
    }
    """
