package com.fenriro.sdk.effects.ve.slideshow.zoom

/**
 * Passes coordinates through unchanged. The fragment shader scales around the centre: with 10%,
 * zoom in divides by 1.0 at start and 1.1 after durationSec, and zoom out goes from 1.1 to 1.0.
 */
internal const val ZoomVertex = """#version 300 es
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
 * @param direction = 1 - Zoom In
 * @param direction = -1 - Zoom Out
 * @param durationSec - effect duration
 * @param zoomPercent - zoom size percent
 * */
internal fun getFragmentShader(
    direction:Int,
    durationSec:Int,
    zoomPercent: Int = 10  // ~ 10% zoom during all duration
) ="""#version 300 es
    precision highp float;

    uniform float iTime;
    uniform sampler2D iChannel0;

    in vec2 texCoordVarying;
    out vec4 frag_color;

    void main()
    {
    
        float timeMove = $durationSec.0;
        float directionMove = $direction.0;
        float zoomMax = $zoomPercent.0 / 100.0;
        float zoomStart = directionMove > 0.0 ? 1.0 : 1.0 + zoomMax;   
        float zoom = iTime / timeMove * zoomMax;
        vec2 uv = (texCoordVarying - 0.5) / (zoomStart + directionMove * zoom) + 0.5;
        frag_color = texture(iChannel0, uv);
    }
"""
