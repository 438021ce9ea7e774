/*
 * Renders the effect in two passes. The input texture is copied into an offscreen framebuffer of
 * the draw size, and a text overlay of fixed labels plus a running timecode is drawn on top. The
 * effect shader then reads that framebuffer into the output, adding timed block glitches, a blue
 * smear, yellow-violet banding, faint vertical lines and a colored vignette. The constructor
 * builds the programs, buffers, framebuffer and text grid once, render reuses them every frame,
 * and release frees them.
 */
package com.fenriro.sdk.effects.ve.visual.vhs

import android.content.res.AssetManager
import android.opengl.GLES20
import android.util.Size
import com.fenriro.sdk.core.effects.BaseRenderer
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.core.gl.BnBGLUtils
import com.fenriro.sdk.core.gl.RenderBuffer
import java.nio.FloatBuffer
import java.util.ArrayList

/**
 * VHS visual effect
 */
internal class DVCamRenderer(assets: AssetManager, drawSize: Size) :
    EffectRenderer {
    /**
     * Locations are looked up by the names used in vertex_common and fragment_copy_input, so
     * renaming a shader variable needs the same change here.
     */
    private val progCopy: Int
    private val progCopySampler: Int
    private val progCopyPosition: Int
    private val progCopyTextureCoord: Int
    private val progEffect: Int
    private val progEffectPosition: Int
    private val progEffectTextureCoord: Int
    private val progEffectSampler: Int
    private val progEffectTime: Int
    /**
     * Character grid from getSymbolsSize, in columns by rows; print positions are cells of this
     * grid, not pixels.
     */
    private val symbolsSize: Size
    /**
     * Labels are packed once at construction, while varText holds the timecode and is rebuilt on
     * every render.
     */
    private val constText: IntArray
    private val varText: MutableList<Int>
    private val renderText: SimpleTextGLRenderer
    private val fbo: RenderBuffer
    /**
     * Index 0 holds quad positions and index 1 texture coordinates, as render binds them.
     */
    private val vbo: IntArray
    private val rW: Int
    private val rH: Int
    private val symbolsW: Int
    private val symbolsH: Int
    private val error: Int

    /**
     * Splits seconds into hours, minutes, seconds and frames at 30 per second; for example, 3725.5
     * s gives 3725500 ms, then 1 h, 2 min, 5 s, and 500 ms, which is frame 15.
     */
    private fun printVideoTime(time: Float, x: Int, y: Int, text: MutableList<Int>) {
        var timeMs = (time * 1000f).toInt()
        val hrs = timeMs / 3600000
        timeMs %= 3600000
        val min = timeMs / 60000
        timeMs %= 60000
        val sec = timeMs / 1000
        timeMs %= 1000
        // fps
        val frames = timeMs * 30 / 1000
        val st = "".format(hrs % 100, min, sec, frames)
        print(st, x, y, text)
    }

    override fun release() {
        BnBGLUtils.deletePrograms(progEffect, progCopy)
        GLES20.glDeleteBuffers(vbo.size, vbo, 0)
        renderText.release()
        fbo.release()
    }

    /**
     * The order is required: the effect pass samples fbo.textureId, so the copy and both text
     * draws must land in fbo before output is bound, which also puts the glitches and vignette
     * over the overlay.
     */
    override fun render(
        input: Int,
        output: Int,
        params: FloatBuffer,
        timeLocalSec: Float,
        timeGlobalSec: Float
    ) {
        BnBGLUtils.frameViewportClear(fbo.frameBufferId, rW, rH)
        GLES20.glUseProgram(progCopy)
        BnBGLUtils.setupVertexAttrib(vbo[0], progCopyPosition)
        BnBGLUtils.setupTextureAttrib(vbo[1], progCopyTextureCoord)
        BnBGLUtils.setupSampler(0, progCopySampler, input, false)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        BnBGLUtils.disableVertexAttrib(progCopyPosition, progCopyTextureCoord)
        // text
        varText.clear()
        // Row 2 from column symbolsW - 13, three columns after the start of the top-right label
        // from getConstText; a 1280x720 draw gives a 32 by 12 grid, so this starts at column 19.
        printVideoTime(timeGlobalSec, symbolsW - 13, 2, varText)
        renderText.renderToCurrentFramebuffer(symbolsW, symbolsH, constText)
        renderText.renderToCurrentFramebuffer(symbolsW, symbolsH, varText.toIntArray())
        BnBGLUtils.frameViewportClear(output, rW, rH)
        GLES20.glUseProgram(progEffect)
        BnBGLUtils.setupVertexAttrib(vbo[0], progEffectPosition)
        BnBGLUtils.setupTextureAttrib(vbo[1], progEffectTextureCoord)
        BnBGLUtils.setupSampler(0, progEffectSampler, fbo.textureId, false)
        // Local time drives the shader glitches, while the on-screen timecode uses global time.
        GLES20.glUniform1f(progEffectTime, timeLocalSec)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        BnBGLUtils.disableVertexAttrib(progEffectPosition, progEffectTextureCoord)
    }


    init {
        rW = drawSize.width
        rH = drawSize.height
        progCopy = BnBGLUtils.loadProgram(
            vertex_common,
            fragment_copy_input
        )
        progCopyPosition = GLES20.glGetAttribLocation(progCopy, "position")
        progCopyTextureCoord = GLES20.glGetAttribLocation(progCopy, "texCoord")
        progCopySampler = GLES20.glGetUniformLocation(progCopy, "iChannel0")
        progEffect = BnBGLUtils.loadProgram(
            vertex_common,
            fragment_effect_dvcam
        )
        progEffectPosition = GLES20.glGetAttribLocation(progEffect, "position")
        progEffectTextureCoord = GLES20.glGetAttribLocation(progEffect, "texCoord")
        progEffectSampler = GLES20.glGetUniformLocation(progEffect, "iChannel0")
        progEffectTime = GLES20.glGetUniformLocation(progEffect, "iTime")
        renderText = SimpleTextGLRenderer(assets)
        // fbo matches the output size rW by rH, so both passes use the same viewport size.
        fbo = RenderBuffer.prepareFrameBuffer(rW, rH)
        error = BnBGLUtils.getGlError("DVCamRenderer")
        // For 1280x720, rows are max(12, round(720/1280*24/1.5)) = 12 and columns are max(24,
        // round(12/720*1280*1.5)) = 32; for 720x1280, they are 28 rows and 24 columns.
        symbolsSize = getSymbolsSize(rW, rH)
        symbolsW = symbolsSize.width
        symbolsH = symbolsSize.height
        varText = ArrayList<Int>()
        constText = getConstText(symbolsW, symbolsH)
        vbo = BnBGLUtils.setupVertexTextureBuffers(
            BaseRenderer.RECTANGLE_VERTEX,
            BaseRenderer.RECTANGLE_TEXTURE_UV
        )
    }
}

/**
 * glitch1 and glitch2 each sum three steps that are 1 only in the last 1/20 s of their periods, so
 * a glitch fires briefly whenever any period wraps. square_xy maps the longer side to 0..1,
 * keeping the 16-cell grid and the 160 lines square. The vignette has r = 1 in the corners; at r =
 * 0.945 red and blue are 0.5 and green 0.375, and green reaches 0 at 0.96, before red and blue at
 * 0.965, leaving a magenta rim.
 */
private const val fragment_effect_dvcam =
"""#version 300 es
    precision highp float;

    uniform sampler2D iChannel0;

    uniform float iTime;
        
    in vec2 texCoordVarying;
        
    layout(location = 0) out vec4 out_color;

    float stripes(float t, float e)
    {
        return smoothstep((1.0 - e) / 4.0, (1.0 + e) / 4.0, abs(fract(t) - 0.5));
    }

    vec2 fuzzy_grid(vec2 c, float e)
    {
        return floor(c) + smoothstep(1.0 - e, 1.0, fract(c));
    }

    float glitch1(float t)
    {
        float a = 1.5;
        float b = 2.7;
        float c = 3.9;
        return
            step(a - 1.0 / 20.0, mod(t, a))
            +step(b - 1.0 / 20.0, mod(t, b))
            +step(c - 1.0 / 20.0, mod(t, c));
    }

    float glitch2(float t)
    {
        float a = 1.9;
        float b = 2.9;
        float c = 5.9;
        return
            step(a - 1.0 / 20.0, mod(t, a))
            +step(b - 1.0 / 20.0, mod(t, b))
            +step(c - 1.0 / 20.0, mod(t, c));
    }

    vec2 hash22(vec2 p)
    {
        p = vec2( dot(p,vec2(127.1,311.7)),
                  dot(p,vec2(269.5,183.3)));
        
        //return normalize(-1.0 + 2.0 * fract(sin(p)*43758.5453123));
        return -1.0 + 2.0 * fract(sin(p)*43758.5453123);
    }
        
    void main()
    {
        vec2 image_size = vec2(textureSize(iChannel0, 0));
        float aspect = image_size.x / image_size.y;
        vec2 square_mult = image_size.x > image_size.y ? vec2(1.0, 1.0 / aspect) : vec2(aspect, 1.0);
        vec2 square_xy = texCoordVarying * square_mult;
        vec2 uv = texCoordVarying;
        
        // squares
        if (glitch1(iTime) > 0.5) {
            vec2 grid_coord = fuzzy_grid(square_xy * 16.0, 0.15) / 16.0;
            grid_coord = grid_coord * (15.0 / 16.0) + 0.5 / 16.0;
            //uv += (texture(u_rand, grid_coord).xy * 2.0 - 1.0) * 0.03;
            uv += (hash22(grid_coord) * 2.0 - 1.0) * 0.03;
        }

        // blue channel shift
        vec3 c = texture(iChannel0, uv).rgb;
        c.b = mix(c.b, texture(iChannel0, uv + vec2(-0.014, 0.002)).b, 0.35);

        // yellow-violet
        if (glitch2(iTime) > 0.5) {
            float yv_factor = stripes(uv.y * 5.0, 0.25);
            c.rg = pow(c.rg, mix(
                vec2(1.0, 1.2),
                vec2(0.9, 1.05),
                yv_factor));
        }

        // vertical lines
        float vline = stripes(square_xy.x * 160.0 + 3.0 * sin(square_xy.y * 12.0), 0.4);
        const float vline_factor = 0.025;
        c *= vline * vline_factor + (1.0 - vline_factor);

        // vignette
        vec2 xy = texCoordVarying * 2.0 - 1.0;
        xy.x *= aspect;
        float r = length(xy) * inversesqrt(aspect * aspect + 1.0); // circular radius = 1 in the corners
        const float rb0 = 0.965; // radius of RB = 0
        const float rb1 = 0.925; // radius of RB = 1
        const float rbM = -1.0 / (rb0 - rb1);
        const float rbA = rb0 / (rb0 - rb1);
        float rb = clamp(rbM * r + rbA, 0.0, 1.0);
        const float g0 = 0.96; // radius of G = 0
        const float g1 = 0.92; // radius of G = 1
        const float gM = -1.0 / (g0 - g1);
        const float gA = g0 / (g0 - g1);
        float g = clamp(gM * r + gA, 0.0, 1.0);
        vec3 vignette = vec3(rb, g, rb);
        c *= vignette;

        out_color = vec4(c, 1.0);
    }    
"""


/**
 * Label positions follow the grid size: row 2 from column symbolsW - 16, row 3 from symbolsW - 10,
 * and column 2 on the rows 6, 5 and 4 above the bottom.
 */
internal fun getConstText(symbolsW: Int, symbolsH: Int): IntArray {
    val text = ArrayList<Int>()
    // Top right
    print("", symbolsW - 13 - 3, 2, text)
    // Right
    print("", symbolsW - 10, 3, text)
    // Left
    print("", 2, symbolsH - 6, text)
    print("", 2, symbolsH - 5, text)
    print("", 2, symbolsH - 4, text)
    return text.toIntArray()
}

/**
 * This is a plain texture copy for the first pass, where low precision only carries the sample
 * across.
 */
private const val fragment_copy_input =
"""#version 300 es
    precision lowp float;
    precision lowp sampler2D;
    uniform sampler2D iChannel0;
    
    layout(location = 0) out vec4 frag_color; 
    in vec2 texCoordVarying;
    
    void main()
    {
        frag_color = texture(iChannel0, texCoordVarying);
    }
"""

/**
 * Positions pass through unchanged, so RECTANGLE_VERTEX must already be in clip space; both
 * programs share this shader and draw it as a four-vertex triangle strip.
 */
private const val vertex_common =
    """#version 300 es
   in vec3 position;
   in vec2 texCoord;
   out vec2 texCoordVarying;
   void main()
   {
   gl_Position = vec4(position, 1.0);
   texCoordVarying = texCoord;
   }
"""
