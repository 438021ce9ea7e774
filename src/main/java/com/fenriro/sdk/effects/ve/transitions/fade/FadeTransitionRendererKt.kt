/*
 * GLSL ES 3.00 sources for the fade transition, handed to FadeTransitionRenderer's base class as
 * its vertex and fragment shaders.
 */
package com.fenriro.sdk.effects.ve.transitions.fade

/**
 * Darkens to black over the first half of effectDuration, then brightens back over the second
 * half; before 0 or after effectDuration the colour is unchanged, and alpha is always 1. Example
 * with effectDuration 2: iTime 0.5 gives progress 0.5 and half brightness, iTime 1 gives black,
 * iTime 1.5 gives half brightness again, and iTime 3 gives the original colour.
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
        vec4 color = texture(iChannel0, v_texCoord);
        vec3 adjColor = vec3(color.rgb);
        float halfDuration = effectDuration / 2.;
        float fadingProgress = iTime / halfDuration; 
    
        if (fadingProgress >= 0.0 && fadingProgress <= 1.0) {
            adjColor = color.rgb * (1.0 - fadingProgress);
        } else if (fadingProgress > 1.0 && fadingProgress <= 2.0) {
            adjColor = color.rgb * (fadingProgress - 1.0);
        }
    
        fragColor = vec4(adjColor, 1.0);
    }
    """

/**
 * Passes position through unchanged and forwards texCoord as v_texCoord for the fragment shader to
 * sample with.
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
