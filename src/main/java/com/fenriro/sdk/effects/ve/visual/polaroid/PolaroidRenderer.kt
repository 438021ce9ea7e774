/*
 * Defines a timed color effect that repeats every 5.5 seconds. In each cycle, each pixel is
 * blended from its original color toward a tinted "developed" color and back. The renderer class
 * passes both shader sources and the draw size to AdaptiveVisualEffectRenderer, and the shader
 * reads the time from the iTime uniform and the frame from iChannel0.
 */
package com.fenriro.sdk.effects.ve.visual.polaroid

import android.util.Size
import com.fenriro.sdk.core.effects.AdaptiveVisualEffectRenderer

/**
 * Pass-through vertex stage: the position is kept unchanged and the texture coordinate goes to the
 * fragment stage.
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
 * The blend weight follows a trapezoid: zero for the first 0.5 s, a linear rise to 0.7 over 1.5 s,
 * a 2 s hold, then a linear fall that ends exactly at the cycle's end, since time stays below 5.0
 * after the delay. For example, iTime 6.75 gives 1.25 - 0.5 = 0.75 and a weight of 0.75 / 1.5 *
 * 0.7 = 0.35. The developed color scales r, g and b by trig functions of a half-desaturated red
 * plus 0.3, then adds 0.3 to every component.
 */
private const val FRAGMENT_SHADER = """#version 300 es
    precision highp float;
    uniform float iTime;                 // shader playback time (in seconds)

    in vec2 texCoordVarying;
    out vec4 frag_color;
    uniform sampler2D iChannel0;

    float easeLinear(float t, float b, float c, float d)
    {
        return t / d * c + b;
    }

    vec4 grayscale(in vec4 color, float factor)
    {
        vec3 gray = vec3(0.3, 0.59, 0.11);
        float col = dot(color.xyz, gray);
        return vec4(mix(color.xyz, vec3(col), factor), color.w);
    }

    vec4 vhs_color_correction(in vec4 inColor, float add)
    {
        float avg = grayscale(inColor, 0.5).r + add;
        inColor.r *= abs(cos(avg));
        inColor.g *= abs(sin(avg));
        inColor.b *= abs(atan(avg) * sin(avg));
        return inColor + 0.3;
    }

    vec4 developed(in vec4 color)
    {
        return vhs_color_correction(color, 0.3);
    }

    void main()
    {
        vec2 uv = texCoordVarying;

        const float animDuration = 5.5; // delay(0.5) + up(1.5) + hold(2.0) +  down(1.5)
        float time = mod(iTime, animDuration);

        time -= 0.5; // delay;

        float lerp = 0.0;
        if (time >= 0.0)
        {
            if (time <= 1.5)
            {
                lerp = easeLinear(time, 0.0, 0.7, 1.5);
            }
            else if (time <= 3.5)
            {
                lerp = easeLinear(1.5, 0.0, 0.7, 1.5);
            }
            else if (time <= 5.0)
            {
                lerp = easeLinear(time - 3.5, 0.7, -0.7, 1.5);
            }
        }

        vec4 base = texture(iChannel0, uv);
        frag_color = mix(base, developed(base), lerp);
    }
"""

/**
 * Declares no members; the effect-specific work is in the two shader sources.
 */
class PolaroidRenderer(drawSize: Size) : AdaptiveVisualEffectRenderer(
    VERTEX_SHADER, FRAGMENT_SHADER, drawSize
)
