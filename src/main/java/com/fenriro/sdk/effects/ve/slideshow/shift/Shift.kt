/*
 * Builds the GLSL ES 3.0 shaders for a slow horizontal pan. The fragment shader shrinks the
 * sampled area by 1/(1 + shiftMax) about the centre and slides it sideways by half an offset that
 * grows linearly with iTime. For example, with shiftPercent 5 and direction 1, the slide runs from
 * -0.025 at iTime 0 to 0 at iTime equal to durationSec.
 */
package com.fenriro.sdk.effects.ve.slideshow.shift

/**
 * Passes the position and texture coordinate through unchanged, so all movement comes from the
 * fragment shader.
 */
internal const val ShiftVertex = """#version 300 es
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
 * @param direction = 1 - To Left
 * @param direction = -1 - To Right
 * @param durationSec - effect duration
 * @param shiftPercent - shift size percent
 * */
internal fun getShiftFragment(
    direction: Int,
    durationSec: Int,
    shiftPercent: Int = 5  // 5% shift during all duration
) = """#version 300 es
    precision highp float;

    uniform float iTime;
    uniform sampler2D iChannel0;

    in vec2 texCoordVarying;
    out vec4 frag_color;

    void main()
    {
    
        float timeShift = $durationSec.0;
        float directionMove = $direction.0;
        float shiftMax = $shiftPercent.0 / 100.0;
        float pos = iTime / timeShift * shiftMax;
        float x = directionMove > 0.0 ? pos - shiftMax : shiftMax - pos;
        vec2 shift = vec2(x / 2.0, 0.0);
        vec2 uv = (texCoordVarying - 0.5) / (1.0 + shiftMax) + 0.5;
        frag_color = texture(iChannel0, uv + shift);
    }
"""
