/*
 * Pixelates the iChannel0 image into fixed 15-by-15-pixel blocks, while the vertex shader only
 * passes coordinates through.
 */
package com.fenriro.sdk.effects.ve.visual.pixel

import android.util.Size
import com.fenriro.sdk.core.effects.AdaptiveVisualEffectRenderer

/**
 * dxdy is one block in texture units: for an iResolution 1500 wide it is 0.01, so texCoord x 0.237
 * snaps down to 0.23, and the whole block shows that one sample.
 */
class PixelStaticRenderer(drawSize: Size) : AdaptiveVisualEffectRenderer(
    """
        #version 300 es
        in vec4 position;
        in vec2 texCoord;
        out vec2 texCoordVarying;
        void main()
        {
           gl_Position = position;
           texCoordVarying = texCoord;
        }

        """.trimIndent(),
    fragment =
    """
        #version 300 es
        precision highp float;

        in vec2 texCoordVarying;
        uniform sampler2D iChannel0;
        uniform vec2 iResolution;

        out vec4 frag_color;

        void main()
        {
            vec2 pixel_size = vec2(15.0);
            vec2 dxdy = pixel_size / iResolution;
            vec2 uv = dxdy * floor(texCoordVarying / dxdy);

            frag_color = texture(iChannel0, uv);
        }

        """.trimIndent(),
    videoSize = drawSize
)
