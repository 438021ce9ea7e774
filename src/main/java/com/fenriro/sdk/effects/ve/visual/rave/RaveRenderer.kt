/*
 * Adds an animated four-corner color gradient to the frame. The fragment shader rotates which
 * color sits at each corner as iTime advances, interpolates the corners across the image, and adds
 * the result to the sampled texture with alpha set to 1. The class passes the shader sources and
 * the draw size to AdaptiveVisualEffectRenderer.
 */
package com.fenriro.sdk.effects.ve.visual.rave

import android.util.Size
import com.fenriro.sdk.core.effects.AdaptiveVisualEffectRenderer

/**
 * Keeps positions unchanged and passes texture coordinates to the fragment stage.
 */
private const val VERTEX_SHADER = """#version 300 es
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
 * rave(v) moves each corner toward its neighbor: bottom-left toward bottom-right, bottom-right
 * toward top-right, top-right toward top-left and top-left toward bottom-left. Every mix reads the
 * old corners before any is overwritten, and the four calls chain through the globals. With speed
 * 3 the 0-4 cycle lasts 4/3 s, one unit per call. At iTime 0.5, time is 1.5: the first call
 * rotates fully, so bottom-left becomes (1,0,1), the second goes halfway and the last two do
 * nothing.
 */
private const val FRAGMENT_SHADER = """#version 300 es
    precision highp float;

    uniform float iTime;
    uniform sampler2D iChannel0;

    in vec2 texCoordVarying;
    out vec4 frag_color;

    // start values
    const vec3 sx0y0 = vec3( 0.0, 0.0, 1.0 ); // Bottom Left
    const vec3 sx1y0 = vec3( 1.0, 0.0, 0.0 ); // Bottom Right
    const vec3 sx0y1 = vec3( 0.0, 1.0, 0.0 ); // Top Left
    const vec3 sx1y1 = vec3( 1.0, 0.0, 0.0 ); // Top Right

    // finish values
    const vec3 fx0y0 = vec3( 1.0, 0.0, 0.0 ); // Bottom Left
    const vec3 fx1y0 = vec3( 0.0, 0.0, 1.0 ); // Bottom Right
    const vec3 fx0y1 = vec3( 1.0, 0.0, 0.0 ); // Top Left
    const vec3 fx1y1 = vec3( 0.0, 1.0, 0.0 ); // Top Right


    vec3 x0y0 = vec3(0.0, 0.0, 1.0 );   // Bottom Left
    vec3 x1y0 = vec3(1.0, 0.0, 1.0);    // Bottom Right
    vec3 x0y1 = vec3(0.0, 1.0, 0.0);    // Top Left
    vec3 x1y1 = vec3(1.0, 0.0, 0.0);    // Top Right
    vec3 bl, br, tl, tr;


    void rave(float value)
    {
        bl = mix(x0y0, x1y0, clamp(value, 0.0, 1.0));
        br = mix(x1y0, x1y1, clamp(value, 0.0, 1.0));
        tl = mix(x0y1, x0y0, clamp(value, 0.0, 1.0));
        tr = mix(x1y1, x0y1, clamp(value, 0.0, 1.0));

        x0y0 = bl;
        x1y0 = br;
        x1y1 = tr;
        x0y1 = tl;
    }

    void main()
    {
        vec2 uv = texCoordVarying;

        const float speed = 3.0;
        float time = mod(iTime * speed, 4.0);

        rave(clamp(time, 0.0, 1.0));
        rave(clamp(time - 1.0, 0.0, 1.0));
        rave(clamp(time - 2.0, 0.0, 1.0));
        rave(clamp(time - 3.0, 0.0, 1.0));

        vec3 x0 = mix(bl, br, uv.x);
        vec3 x1 = mix(tl, tr, uv.x);
        vec3 clr = mix(x0, x1, uv.y);

        vec4 tex = texture(iChannel0, uv);

        clr = pow(clr, vec3(1.5)) + tex.rgb;

        frag_color = vec4(clr, 1.0);
    }
"""

class RaveRenderer(drawSize: Size) : AdaptiveVisualEffectRenderer(
    VERTEX_SHADER, FRAGMENT_SHADER, drawSize
)
