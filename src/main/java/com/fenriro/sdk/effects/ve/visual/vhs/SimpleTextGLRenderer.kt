/*
 * Draws fixed-size grey glyphs from a texture-array font atlas as alpha-blended quads over
 * whatever framebuffer is bound. The constructor compiles the shaders and uploads the atlas, so it
 * needs a current GL context. renderToCurrentFramebuffer uploads packed character entries as a
 * uniform array and draws six vertices per entry with no vertex buffer; the vertex shader builds
 * each quad from gl_VertexID.
 */
package com.fenriro.sdk.effects.ve.visual.vhs

import android.content.res.AssetManager
import android.opengl.GLES20
import android.opengl.GLES30

import com.fenriro.sdk.core.ext.assetsFileToByteBuffer
import com.fenriro.sdk.core.gl.BnBGLUtils
import com.fenriro.sdk.core.media.ReleasableObject

internal class SimpleTextGLRenderer(assets: AssetManager) : ReleasableObject {
    /**
     * Each entry becomes two triangles covering one character cell, and its low byte minus 0x20
     * selects the atlas layer, so code 0x41 reads layer 33. Given the view values set in
     * renderToCurrentFramebuffer, the final negation makes row r span clip y from r*2/H-1 to
     * (r+1)*2/H-1.
     */
    private val vertex =
        """#version 300 es

    uniform int text[64];
    uniform vec4 view;
    out vec3 var_uvw;

    const vec2[] vpos = vec2[](
        vec2(0.0, 0.0), vec2(0.0, 1.0), vec2(1.0, 0.0),
        vec2(1.0, 0.0), vec2(0.0, 1.0), vec2(1.0, 1.0));

    void main()
    {
        int quad_idx = gl_VertexID / 6;
        int v_idx = gl_VertexID % 6;

        int q = text[quad_idx];

        vec2 v = vpos[v_idx];
        int screen_x = (q >> 8) & 0xff;
        int screen_y = q >> 16;

        gl_Position = vec4((vec2(screen_x, screen_y) + v) * view.xy + view.zw, 0.0, 1.0);
        gl_Position.y = -gl_Position.y;

        int ch = (q & 0xff) - 0x20;
        var_uvw = vec3(v, float(ch));
    }
"""

    /**
     * The colour is a fixed light grey and only alpha comes from the atlas red channel, so glyph
     * coverage decides how much background shows through.
     */
    private val fragment =
        """#version 300 es
    precision lowp float;
    precision lowp sampler2DArray;
    
    layout(location = 0) out vec4 F;
    uniform sampler2DArray font;
    in vec3 var_uvw;
    
    void main()
    {
        F = vec4(0.9, 0.9, 0.9, texture(font, var_uvw).x);
    }
"""

    private val program = BnBGLUtils.loadProgram(vertex, fragment)
    private var textULocation = GLES20.glGetUniformLocation(program, "text")
    private var viewULocation = GLES20.glGetUniformLocation(program, "view")
    private var fontTextureLocation = GLES20.glGetUniformLocation(program, "font")
    private val fontTextures = intArrayOf(-1)

    init {
        val fontBuffer = assets.assetsFileToByteBuffer("bnb-resources/visual/fontData.bin")

        // Font atlas: one 12x18 glyph per array layer
        val glew = 12
        val gleh = 18
        val seg = 6

        GLES20.glGenTextures(1, fontTextures, 0)
        GLES20.glBindTexture(GLES30.GL_TEXTURE_2D_ARRAY, fontTextures[0])
        // Immutable storage holds a single level of 12x18 R8 texels in seg * 17 = 102 layers,
        // which covers codes 0x20 through 0x85 after the shader's 0x20 offset.
        GLES30.glTexStorage3D(
            GLES30.GL_TEXTURE_2D_ARRAY, 1, GLES30.GL_R8, glew, gleh, seg * 17
        )
        GLES20.glTexParameteri(
            GLES30.GL_TEXTURE_2D_ARRAY, GLES30.GL_TEXTURE_MAG_FILTER, GLES30.GL_LINEAR
        )
        GLES20.glTexParameteri(
            GLES30.GL_TEXTURE_2D_ARRAY, GLES30.GL_TEXTURE_MIN_FILTER, GLES30.GL_LINEAR
        )
        GLES20.glTexParameteri(
            GLES30.GL_TEXTURE_2D_ARRAY, GLES30.GL_TEXTURE_WRAP_S, GLES30.GL_CLAMP_TO_EDGE
        )
        GLES20.glTexParameteri(
            GLES30.GL_TEXTURE_2D_ARRAY, GLES30.GL_TEXTURE_WRAP_T, GLES30.GL_CLAMP_TO_EDGE
        )
        GLES20.glTexParameteri(
            GLES30.GL_TEXTURE_2D_ARRAY, GLES30.GL_TEXTURE_BASE_LEVEL, 0
        )
        GLES20.glTexParameteri(
            GLES30.GL_TEXTURE_2D_ARRAY, GLES30.GL_TEXTURE_MAX_LEVEL, 0
        )
        // Uploads every layer in one call, so the asset must hold at least 12 * 18 * 102 = 22032
        // bytes, laid out layer after layer and row after row.
        GLES30.glTexSubImage3D(
            GLES30.GL_TEXTURE_2D_ARRAY,
            0,
            0,
            0,
            0,
            glew,
            gleh,
            seg * 17,
            GLES30.GL_RED,
            GLES30.GL_UNSIGNED_BYTE,
            fontBuffer
        )
        GLES20.glBindTexture(GLES30.GL_TEXTURE_2D_ARRAY, 0)
    }

    override fun release() {
        BnBGLUtils.deletePrograms(program)
        BnBGLUtils.deleteTextures(fontTextures[0])
    }

    // Each entry of text packs the character code in bits 0-7, the column in bits 8-15 and the row above
    fun renderToCurrentFramebuffer(
        screenSymbolsWidth: Int,
        screenSymbolsHeight: Int,
        text: IntArray
    ) {
        GLES20.glUseProgram(program)

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES30.GL_TEXTURE_2D_ARRAY, fontTextures[0])
        GLES20.glUniform1i(fontTextureLocation, 0)

        GLES20.glUniform1iv(textULocation, text.size, text, 0)
        // Maps cell units to clip space: with screenSymbolsWidth 40, the x scale is 0.05 and the
        // offset is -1, so column 0 starts at the left edge.
        GLES20.glUniform4f(
            viewULocation,
            1f / screenSymbolsWidth * 2f,
            -1f / screenSymbolsHeight * 2f,
            -1f,
            1f
        )

        GLES20.glDisable(GLES20.GL_CULL_FACE)
        GLES20.glDisable(GLES20.GL_DEPTH_TEST)
        GLES20.glDepthMask(false)

        // Alpha blending lets atlas coverage mix the grey over existing pixels. This state and the
        // disabled depth state stay set after the call returns.
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)

        // The draw uses six vertices per entry and no bound attributes, so an empty array draws
        // nothing.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, text.size * 6)
    }
}
