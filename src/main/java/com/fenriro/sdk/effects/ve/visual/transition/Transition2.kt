/*
 * Defines a looping bar transition as a full-screen shader pair, which is passed to
 * AdaptiveVisualEffectRenderer together with the draw size. The vertex shader passes position and
 * texture coordinate through unchanged, and the whole effect lives in the fragment shader, driven
 * by iTime.
 */
package com.fenriro.sdk.effects.ve.visual.transition

import android.util.Size

import com.fenriro.sdk.core.effects.AdaptiveVisualEffectRenderer

private const val Transition2Vertex = """#version 300 es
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
 * The frame is split into 7 vertical bars, and each cycle lasts 1.5 s. A bar's edge pos_y starts
 * at -offset, where offset = 2cos(bar/7 * pi/2) (bar 0: 2.0, bar 6: about 0.45), and rises to 1.5.
 * While pos_y is below 0, the image is untouched. Otherwise the image shifts by pos_y, a 0.5-high
 * green band trails the edge, and the image wraps in beneath it. At 1.5 the last branch samples
 * the unshifted image, so the loop is seamless.
 */
private const val Transition2Fragment = """#version 300 es
    precision highp float;

    in vec2 texCoordVarying;
    uniform sampler2D iChannel0;
    uniform float iTime;

    out vec4 frag_color;

    const int bars = 7;
    const vec4 color_bar = vec4(0.0, 1.0, 0.0, 1.0);

    vec4 transition(vec2 uv)
    {
        vec2 st = texCoordVarying;
        const float duration = 1.5;
        float progress = mod(iTime, duration) / duration;

        float fbars = float(bars);
        float bar_num = floor(uv.x * fbars);

        float offset = cos(bar_num / fbars * 3.141592 * 0.5) * 2.0;

        float path = 0.5 + 1.0 + offset;

        float pos_y = -offset + path * progress;

        vec2 p;
        vec4 c = vec4(0.0, 0.0, 0.0, 1.0);

        if (pos_y < 0.0) {
            c = texture(iChannel0, vec2(uv.x, 1.0 - uv.y));
        } else if (uv.y > pos_y) {
            c = texture(iChannel0, vec2(uv.x, 1.0 - (uv.y - pos_y)));
        } else if (uv.y > (pos_y - 0.5)) {
            c = color_bar;
        } else {
            c = texture(iChannel0, vec2(uv.x, 1.0 - (1.5 - pos_y + uv.y)));
        }

        return c;
    }

    void main()
    {
        frag_color = transition(vec2(texCoordVarying.x, 1.0 - texCoordVarying.y));
    }
"""

/**
 * Adds nothing to the base renderer except this shader pair.
 */
internal class Transition2Renderer(drawSize: Size) :
    AdaptiveVisualEffectRenderer(Transition2Vertex, Transition2Fragment, drawSize)
