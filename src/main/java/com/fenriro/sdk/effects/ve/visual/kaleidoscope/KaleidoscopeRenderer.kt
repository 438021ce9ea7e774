/*
 * Shows the input texture four times in a 2x2 grid, mirrored so the copies meet at the centre
 * lines. Both sources go inline to AdaptiveVisualEffectRenderer.
 */
package com.fenriro.sdk.effects.ve.visual.kaleidoscope

import android.util.Size

import com.fenriro.sdk.core.effects.AdaptiveVisualEffectRenderer

/**
 * Quadrants in the right half flip x, and those with st.y below 0.5 flip y. For example, st (0.8,
 * 0.1) samples (0.4, 0.8).
 */
class KaleidoscopeRenderer(drawSize: Size) :
    AdaptiveVisualEffectRenderer(
            """#version 300 es
    in vec4 position;
    in vec2 texCoord;
    out vec2 texCoordVarying;

    void main()
    {
        gl_Position = position;
        texCoordVarying = texCoord;
    }
""",
        """#version 300 es
    precision highp float;
    in vec2 texCoordVarying;
    uniform sampler2D iChannel0;

    out vec4 frag_color;

    void main()
    {
        vec2 st = texCoordVarying;
        vec2 uv = fract(st * 2.0);
        
        uv.x = st.x > 0.5 ? 1.0 - uv.x : uv.x;
        uv.y = st.y < 0.5 ? 1.0 - uv.y : uv.y;

        frag_color = texture(iChannel0, uv);
    }
""",
        drawSize
    )
