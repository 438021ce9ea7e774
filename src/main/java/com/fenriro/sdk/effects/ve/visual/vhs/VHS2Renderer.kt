/*
 * Produces a VHS-style frame in two passes through an offscreen framebuffer the size of drawSize.
 * render first copies the input texture into that framebuffer and overlays character-grid text: a
 * fixed block from getConstVHS2Text plus a per-frame video timestamp and the wall-clock date and
 * time. It then draws the framebuffer texture to the output through a shader that sharpens,
 * applies a tone curve, and adds grain and horizontal distortion bands. Programs, buffers and the
 * framebuffer are created in the constructor and freed by release, so both need a current GL
 * context.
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
import java.util.Date
import java.util.Locale

private const val RECTANGLE_VERTEX_SHADER = """#version 300 es
   in vec3 position;
   in vec2 texCoord;
   out vec2 texCoordVarying;
   void main()
   {
   gl_Position = vec4(position, 1.0);
   texCoordVarying = texCoord;
   }
"""

private const val RECTANGLE_TEXTURE_COPY_FRAGMENT_SHADER = """#version 300 es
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

private const val VERTEX_SHADER = RECTANGLE_VERTEX_SHADER

/**
 * Grain starts within [-0.07, 0.07); it is scaled by 1.5 outside the band where 1 - uv.y lies
 * between 0.1 and 0.97, then by 0.4 when added. The sharpen weights sum to 5 - 4 = 1, so flat
 * areas keep their colour, and the curve then maps a channel value of 0 to 24/255 and 1 to 1. Rows
 * fall into 250 bands, each with a random horizontal cell count that decides where a 0.6
 * brightening appears, shaped across each cell by the bounce curve; inside the band, the
 * brightening needs both random tests to pass.
 */
private const val FRAGMENT_SHADER = """#version 300 es
    precision highp float;

    uniform sampler2D iChannel0;
    uniform float iTime;
        
    in vec2 texCoordVarying;
        
    layout(location = 0) out vec4 out_color;
        
    float grain(vec2 uv)
    {
       const float strength = 14.0;
            
       float x = (uv.x + 4.0 ) * (uv.y + 4.0 ) * (iTime * 10.0);
       float grain = (mod((mod(x, 13.0) + 1.0) * (mod(x, 123.0) + 1.0), 0.01) - 0.005) * strength;
            
       return grain;
    }
        
    float random (in float x)
    {
       return fract(sin(x) * 10000.0);
    }
        
    float random (in vec2 st)
    {
       return fract(sin(dot(st.xy, vec2(12.9898,78.233))) * 43758.5453123);
    }
        
    float ease_in_out_bounce(float t)
    {
       if (t < 0.5) {
          return 8.0 * pow(2.0, 8.0 * (t - 1.0)) * abs(sin(t * 3.14 * 7.0));
       }
            
       return 1.0 - 8.0 * pow(2.0, -8.0 * t) * abs(sin(t * 3.14 * 7.0));
    }
        
    // Cubic Bezier
    float get_y_pos_cubic_bezier(float x)
    {
       // x *= 255.0;
       float p1 = pow(1.0 - x, 3.0); // * vec2(0.0, 0.1) +
       float p2 = 3.0 * x * pow(1.0 - x, 2.0);// * vec2(0.53, 0.59) +
       float p3 = 3.0 * x * x * (1.0 - x);// * vec2(0.88, 0.89) +
       float p4 = x * x * x;//  * vec3(1.0, 1.0);
            
       vec2 p = p1 * vec2(0.0, 24.0 / 255.0) + p2 * vec2(131.0 / 255.0, 148.0 / 255.0) + p3 * (226.0 / 255.0, 221.0 / 255.0) + p4 * vec2(255.0 / 255.0, 255.0 / 255.0);
       return p.y;
    }
        
    void main()
    {
       vec2 st = texCoordVarying;
       vec2 uv = st;
       float time = iTime;
            
       vec2 grid = vec2(random(time * floor(uv.y * 250.0)) * random(time) * 36.0, 1.0);
       if (grid.x < 0.0) {
          grid.x = 1.0;
       }
       st *= grid;
            
       vec2 ipos = floor(st);
       vec2 fpos = fract(st);
            
       float distortion = 0.0;
            
       float value = random(ipos.yx + grid * 2000.0);
       value = value * value;
            
       float grain = grain(uv);
       if (1.0 - uv.y > 0.1 && 1.0 - uv.y < 0.97) {
          if (value > 0.95) {
                distortion = 0.6;
          }
          value = random (grid);
          if (value > 0.05) {
                distortion = 0.0;
          }
       } else {
          if (value > 0.92) {
                distortion = 0.6;
          }
          grain *= 1.5;
       }

        vec2 pix = 1.0 / vec2(textureSize(iChannel0, 0).xy);

        vec3 tex = 5.0 * texture(iChannel0, uv).rgb
            - texture(iChannel0, uv + vec2(pix.x, 0.0)).rgb
            - texture(iChannel0, uv - vec2(pix.x, 0.0)).rgb
            - texture(iChannel0, uv + vec2(0.0, pix.y)).rgb
            - texture(iChannel0, uv - vec2(0.0, pix.y)).rgb;

       tex.r = get_y_pos_cubic_bezier(tex.r);
       tex.g = get_y_pos_cubic_bezier(tex.g);
       tex.b = get_y_pos_cubic_bezier(tex.b);
       // tex *= 0.0;
       vec3 color = tex;
            
       distortion *= ease_in_out_bounce(1.0 - fpos.x);
       color += vec3(distortion) + grain * 0.4;
            
       out_color = vec4(color, 1.0);
    }    
"""

internal class VHS2Renderer(
    assets: AssetManager,
    drawSize: Size
) : EffectRenderer {

    private val rW: Int = drawSize.width
    private val rH: Int = drawSize.height

    private val progCopy =
        BnBGLUtils.loadProgram(RECTANGLE_VERTEX_SHADER, RECTANGLE_TEXTURE_COPY_FRAGMENT_SHADER)
    private val progCopyPosition = GLES20.glGetAttribLocation(progCopy, "position")
    private val progTextureCoord = GLES20.glGetAttribLocation(progCopy, "texCoord")
    private val progSampler = GLES20.glGetUniformLocation(progCopy, "iChannel0")

    private val progEffect = BnBGLUtils.loadProgram(VERTEX_SHADER, FRAGMENT_SHADER)
    private val progEffectPosition = GLES20.glGetAttribLocation(progEffect, "position")
    private val progEffectTextureCoord = GLES20.glGetAttribLocation(progEffect, "texCoord")
    private val progEffectSampler = GLES20.glGetUniformLocation(progEffect, "iChannel0")
    private val progEffectTime = GLES20.glGetUniformLocation(progEffect, "iTime")
    private val renderText = SimpleTextGLRenderer(assets)
    private val fbo: RenderBuffer = RenderBuffer.prepareFrameBuffer(rW, rH)
    private val error = BnBGLUtils.getGlError("VHS2Renderer")

    /**
     * These are the grid dimensions in character cells, used both to place text and for the text
     * shader's clip-space scaling. constText is built once for this width.
     */
    private val symbolsSize = getSymbolsSize(rW, rH)
    private val symbolsWidth = symbolsSize.width
    private val symbolsHeight = symbolsSize.height
    /**
     * This list is reused across frames: render clears it, refills it, and uploads it again each
     * time.
     */
    private val varText = mutableListOf<Int>()

    private val constText = getConstVHS2Text(symbolsWidth)

    private val vbo: IntArray = BnBGLUtils.setupVertexTextureBuffers(
        BaseRenderer.RECTANGLE_VERTEX,
        BaseRenderer.RECTANGLE_TEXTURE_UV
    )

    /**
     * Reads the wall clock once, so the time on row y and the date on row y+1 come from the same
     * instant. The date is upper-cased with an English locale, so the result does not depend on
     * the device locale.
     */
    private fun printDateTime(x: Int, y: Int, text: MutableList<Int>) {
        val d = Date()
        val dText = FORMAT_TIME.format(d)
        print(dText, x, y, text)
        val dDate = FORMAT_DATE.format(d).uppercase(Locale.ENGLISH)
        print(dDate, x, y + 1, text)
    }

    // Prints the video time as minutes:seconds:frames at 30 frames per second
    private fun printVideoTime(ts: Float, x: Int, y: Int, text: MutableList<Int>) {
        // Milliseconds wrap every hour, so minutes stay below 60. For example, ts 75.5 gives 75500
        // ms, minute 1, second 15 and frame 500 * 30 / 1000 = 15, printed as 01:15:15.
        val f = (ts * 1000f).toInt()
        val ms = f % 3600000
        val min = ms / 60000
        val sec = ms % 60000 / 1000
        val frame = ms % 1000 * 30 / 1000
        print(String.format("%02d:%02d:%02d", min, sec, frame), x, y, text)
    }


    /**
     * Frees both programs, the vertex and texture-coordinate buffers, the text renderer's
     * resources and the offscreen framebuffer; no render call may follow.
     */
    override fun release() {
        BnBGLUtils.deletePrograms(progEffect, progCopy)

        GLES20.glDeleteBuffers(vbo.size, vbo, 0)

        renderText.release()

        fbo.release()
    }

    override fun render(
        input: Int,
        output: Int,
        params: FloatBuffer?,
        timeLocalSec: Float,
        timeGlobalSec: Float
    ) {
        // Pass one targets the offscreen framebuffer: the input is copied with a four-vertex
        // strip, then text is drawn on top, so the text also goes through the effect pass.
        BnBGLUtils.frameViewportClear(fbo.frameBufferId, rW, rH)
        GLES20.glUseProgram(progCopy)
        BnBGLUtils.setupVertexAttrib(vbo[0], progCopyPosition)
        BnBGLUtils.setupTextureAttrib(vbo[1], progTextureCoord)

        BnBGLUtils.setupSampler(0, progSampler, input, false)

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        BnBGLUtils.disableVertexAttrib(progCopyPosition, progTextureCoord)

        varText.clear()

        // The video time follows timeGlobalSec, while the shader animation below uses
        // timeLocalSec. Rows 5 and symbolsHeight - 6 keep the two blocks five and six rows from
        // opposite ends of the grid.
        printVideoTime(timeGlobalSec, 1, 5, varText)
        printDateTime(1, symbolsHeight - 6, varText)

        // The constant text is drawn first, then the per-frame text, both blended over the copied
        // frame.
        renderText.renderToCurrentFramebuffer(symbolsWidth, symbolsHeight, constText)
        renderText.renderToCurrentFramebuffer(symbolsWidth, symbolsHeight, varText.toIntArray())

        // Pass two samples the framebuffer texture on unit 0 and writes the effect result to
        // output at the same size.
        BnBGLUtils.frameViewportClear(output, rW, rH)
        GLES20.glUseProgram(progEffect)
        BnBGLUtils.setupVertexAttrib(vbo[0], progEffectPosition)
        BnBGLUtils.setupTextureAttrib(vbo[1], progEffectTextureCoord)
        BnBGLUtils.setupSampler(0, progEffectSampler, fbo.textureId, false)
        GLES20.glUniform1f(progEffectTime, timeLocalSec)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        BnBGLUtils.disableVertexAttrib(progEffectPosition, progEffectTextureCoord)
    }
}
