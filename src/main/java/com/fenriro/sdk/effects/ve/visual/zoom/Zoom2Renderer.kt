/*
 * Defines a pulsing radial lens warp as GLSL source handed to AdaptiveVisualEffectRenderer, driven
 * only by iTime.
 */
package com.fenriro.sdk.effects.ve.visual.zoom

import android.util.Size
import com.fenriro.sdk.core.effects.AdaptiveVisualEffectRenderer

/**
 * k = fract(iTime * 2) − 1 runs from −1 up towards 0 twice per second. The sampling radius becomes
 * d(1 + k·d²), so a corner at 0.707 first samples at 0.354 and the warp then relaxes to none.
 */
class Zoom2Renderer(drawSize: Size) :
        AdaptiveVisualEffectRenderer(
                vertex = """#version 300 es
    in vec4 position;
    in vec2 texCoord;
    out vec2 texCoordVarying;

    void main()
    {
        gl_Position = position;
        texCoordVarying = texCoord;
    }
""",
                fragment = """#version 300 es
    precision highp float;
    in vec2 texCoordVarying;
    uniform sampler2D iChannel0;
    uniform float     iTime;

    out vec4 frag_color;

    void main()
    {
        vec2 uv = texCoordVarying - vec2(0.5);
        
        float d = length(uv);
        float k = fract(iTime * 2.0) - 1.0;

        d = d * (1.0 + k * d * d);
        frag_color = texture(iChannel0, vec2(0.5) + normalize(uv) * d);
    }

""",
                videoSize = drawSize
        )
