/*
 * GLSL ES 3.00 sources for the vertical scroll transition, used by ScrollDownTransitionRenderer as
 * its vertex and fragment shaders.
 */
package com.fenriro.sdk.effects.ve.transitions.scrolldown

/**
 * Progress is clamped at 1, and slide = 2·progress² speeds up over time, so the image wraps
 * vertically twice and ends where it began. Example: progress 0.5 gives slide 0.5, so v_texCoord.y
 * 0.3 samples fract(-0.2) = 0.8.
 */
internal const val FRAGMENT_SHADER = """#version 300 es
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
        uv.y = fract(uv.y - slide);
        vec4 color = texture(iChannel0, uv);    
        fragColor = color;
    }
    """

/**
 * Pass-through vertex stage: keeps position and hands texCoord on as v_texCoord.
 */
internal const val VERTEX_SHADER = """#version 300 es
    in vec4 position;
    in vec2 texCoord;
    out vec2 v_texCoord;

    void main()
    {
        gl_Position = position;
        v_texCoord = texCoord;
    }
"""
