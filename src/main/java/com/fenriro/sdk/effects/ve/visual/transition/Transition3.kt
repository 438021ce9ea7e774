/*
 * Defines a variant of the bar transition as a shader pair for AdaptiveVisualEffectRenderer. It
 * uses the same pass-through vertex shader, a 2 s cycle, and per-bar start delays taken from a
 * hash instead of a cosine.
 */
package com.fenriro.sdk.effects.ve.visual.transition

import android.util.Size

import com.fenriro.sdk.core.effects.AdaptiveVisualEffectRenderer

private const val Transition3Vertex = """#version 300 es
    in vec4 position;
    in vec2 texCoord;
    out vec2 texCoordVarying;

    void main()
    {
        gl_Position = position;
        texCoordVarying = texCoord;
    }
"""

/**
 * hash11 maps each bar index to an offset in [0, 1), so the bars start at uneven times. Bar 0
 * hashes to 0 and moves at once, with pos_y = 1.5 * progress. Before the tests, uv.y is flipped
 * back to texture y, so the bars run opposite to Transition2 and the samples need no flip. At
 * pos_y = 1.5 the last branch reads uv.y unchanged, which closes the loop.
 */
private const val Transition3Fragment = """#version 300 es
    precision highp float;
    in vec2 texCoordVarying;
    uniform sampler2D iChannel0;
    uniform float iTime;

    out vec4 frag_color;

    const int bars = 7;
    const vec4 color_bar = vec4(0.0, 1.0, 0.0, 1.0);

    float hash11(float p)
    {
        p = fract(p * .1031);
        p *= p + 33.33;
        p *= p + p;
        return fract(p);
    }

    vec4 transition(vec2 uv)
    {
        const float duration = 2.0;
        float progress = mod(iTime, duration) / duration;

        float fbars = float(bars);
        float bar_num = floor(uv.x * fbars);

        uv.y = 1.0 - uv.y;
        float offset = hash11(bar_num);

        float path = 0.5 + 1.0 + offset;

        float pos_y = -offset + path * progress;

        vec2 p;
        vec4 c;

        if (pos_y < 0.0) {
            c = texture(iChannel0, vec2(uv.x, uv.y));
        } else if (uv.y > pos_y) {
            c = texture(iChannel0, vec2(uv.x, uv.y - pos_y));
        } else if (uv.y > (pos_y - 0.5)) {
            c = color_bar;
        } else {
            c = texture(iChannel0, vec2(uv.x, 1.5 - pos_y + uv.y));
        }
      
        return c;
    }

    void main()
    {
        frag_color = transition(vec2(texCoordVarying.x, 1.0 - texCoordVarying.y));
    }
"""

internal class Transition3Renderer(drawSize: Size) :
    AdaptiveVisualEffectRenderer(Transition3Vertex, Transition3Fragment, drawSize)
