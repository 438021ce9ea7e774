/*
 * Adds warm star-shaped glints around bright, isolated spots by running three GL programs in order
 * on each render call. A threshold pass marks such pixels into a quarter-size framebuffer. Four
 * filter passes then ping-pong between two such buffers and smear each mark along rotated
 * directions with a growing step. An apply pass adds the tinted streaks over the full-size input
 * into the output framebuffer. All GL objects are created at construction and freed in release.
 */
package com.fenriro.sdk.effects.ve.visual.stars

import android.opengl.GLES20
import android.opengl.GLES30
import android.util.Size
import com.fenriro.sdk.core.effects.BaseRenderer
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.core.gl.BnBGLUtils
import com.fenriro.sdk.core.gl.BnBGLUtils.deleteBuffers
import com.fenriro.sdk.core.gl.BnBGLUtils.deletePrograms
import com.fenriro.sdk.core.gl.BnBGLUtils.disableVertexAttrib
import com.fenriro.sdk.core.gl.BnBGLUtils.frameViewportClear
import com.fenriro.sdk.core.gl.BnBGLUtils.loadProgram
import com.fenriro.sdk.core.gl.BnBGLUtils.setupSampler
import com.fenriro.sdk.core.gl.BnBGLUtils.setupVertexAttrib
import com.fenriro.sdk.core.gl.RenderBuffer
import java.nio.FloatBuffer

/**
 * The program, buffer and uniform initializers issue GL calls, so construction needs a current GL
 * context.
 */
class StarsRenderer(drawSize: Size) : EffectRenderer {

    private val rW = drawSize.width
    private val rH = drawSize.height
    /**
     * Offscreen buffers are drawSize divided by this with integer division, so 1080x1920 becomes
     * 270x480.
     */
    private val downscale = 4
    /**
     * Pass numbers index the four-entry kernel_scales array, so they must stay within 0-3; this
     * count's parity also decides which buffer ends with the result.
     */
    private val numPasses = 4
    /**
     * Writes white when a pixel's luminance exceeds both horizontal neighbors, or both vertical
     * ones, by more than 0.5, with neighbors sampled 0.03 of the texture away; otherwise it writes
     * zero. For example, a center of 0.9 with 0.3 on the left and right gives differences of 0.6
     * and is marked.
     */
    private val progThreshold = loadProgram(

        """#version 300 es

    in vec3 position;
    out vec2 var_uv;
    void main()
    {
        
        gl_Position = vec4(position, 1.0);
        var_uv = gl_Position.xy * 0.5 + 0.5;
    }
""",

        """#version 300 es
    precision lowp float;
    layout(location = 0) out vec4 F;
    
    uniform sampler2D source_texture;
    uniform float u_threshold;
    
    in vec2 var_uv;

    void main()
    {
        vec2 offset = vec2(0.03, 0.0);
        vec3 intensity = vec3(0.299, 0.587, 0.114);
        
        vec3 c = texture(source_texture, var_uv).rgb;
        vec3 c1 = texture(source_texture, var_uv + offset).rgb;
        vec3 c2 = texture(source_texture, var_uv - offset).rgb;
        vec3 c3 = texture(source_texture, var_uv + offset.yx).rgb;
        vec3 c4 = texture(source_texture, var_uv - offset.yx).rgb;
        
        float i = dot(c, intensity);
        float i1 = dot(c1, intensity);
        float i2 = dot(c2, intensity);
        float i3 = dot(c3, intensity);
        float i4 = dot(c4, intensity);

        float d1 = i - i1;
        float d2 = i - i2;
        float d3 = i - i3;
        float d4 = i - i4;

        const float thr = 0.5;
        vec4 color = vec4(0.0);
        if ((d1 > thr && d2 > thr) || (d3 > thr && d4 > thr)) {
            color = vec4(1.0);
        }

        F = color;
    }
 """
    )

    private val progThresholdPosition = GLES20.glGetAttribLocation(progThreshold, "position")
    private val progThresholdSampler =
        GLES20.glGetUniformLocation(progThreshold, "source_texture")
    private val progThresholdTreshold =
        GLES20.glGetUniformLocation(progThreshold, "u_threshold")

    /**
     * The vertex stage builds one oversized triangle from gl_VertexID, so three vertices cover the
     * viewport with no vertex buffer. The step is 30 degrees long scaled by 1, 1.3, 1.69 or 2.197
     * for passes 0 to 3. The fragment stage blurs each channel along its own direction, 90 degrees
     * apart. It uses a center weight of 0.405 plus fetches about 1.59 and 3.70 pixel steps out,
     * each offset folding two neighboring weights into one filtered read. The total per channel is
     * about 0.80 before the 1.3 scale.
     */
    private val progFilter = loadProgram(

        """#version 300 es
    precision highp int;
    uniform int u_pass;

    out vec4 var_uv_off;

    void main()
    {
        const vec2 verts[3] = vec2[](vec2(-1.0, -1.0), vec2(3.0, -1.0), vec2(-1.0, 3.0));
        vec2 v = verts[gl_VertexID];
        gl_Position = vec4(v, 0.0, 1.0);
        vec2 uv = v * 0.5 + 0.5;


        const float kernel_scales[] = float[](1.0, 1.3, 1.3 * 1.3, 1.3 * 1.3 * 1.3);
        float angle = radians(30.0);
        mat2 rot = mat2(cos(angle), sin(angle), -sin(angle), cos(angle));
        var_uv_off = vec4(uv, vec2(cos(angle), sin(angle)) * kernel_scales[u_pass]);
        
        //var_uv_off = vec4(uv, uv);
    }
""",

        """#version 300 es
    precision highp int;
    precision highp float;

    layout(location = 0) out vec4 F;
    in vec4 var_uv_off;

    uniform sampler2D threshold_texture;
    uniform int u_pass;

    void main()
    {
        vec2 uv = var_uv_off.xy;
        vec2 d = var_uv_off.zw;

        const float s0 = 2.0 * 0.20236;
        const float s1 = 0.124009 + 0.179044;
        const float s2 = 0.028532 + 0.067234;

        float o1 = 1.0 + 0.179044 / s1;
        float o2 = 3.0 + 0.067234 / s2;

        vec4 c = s0 * texture(threshold_texture, uv);

        vec2 px_size = 1.0 / vec2(textureSize(threshold_texture, 0));

        vec2 uv_off = d * o1;
        c += s1 * vec4(
                texture(threshold_texture, uv + px_size * uv_off).x,
                texture(threshold_texture, uv + px_size * vec2(-uv_off.y, uv_off.x)).y,
                texture(threshold_texture, uv - px_size * uv_off).z,
                texture(threshold_texture, uv + px_size * vec2(uv_off.y, -uv_off.x)).w);

        uv_off = d * o2;
        c += s2 * vec4(
               texture(threshold_texture, uv + px_size * uv_off).x,
               texture(threshold_texture, uv + px_size * vec2(-uv_off.y, uv_off.x)).y,
               texture(threshold_texture, uv - px_size * uv_off).z,
               texture(threshold_texture, uv + px_size * vec2(uv_off.y, -uv_off.x)).w);

        F = vec4(vec3(c * 1.3), 1.0);
        //F = vec4(texture(threshold_texture, uv).rgb, 1.0);
    }
 """
    )

    private val passULoc = GLES20.glGetUniformLocation(progFilter, "u_pass")
    private val thresholdTexLocFromFilterProg =
        GLES20.glGetUniformLocation(progFilter, "threshold_texture")

    /**
     * Adds u_color times the summed rgb of the streak texture to the source color; the shader does
     * not clamp the sum.
     */
    private val progApply = loadProgram(

        """#version 300 es

    in vec3 position;
    out vec2 var_uv;
    void main()
    {
        
        gl_Position = vec4(position, 1.0);
        var_uv = gl_Position.xy * 0.5 + 0.5;
    }
""",

        """#version 300 es
    precision lowp float;

    in vec2 var_uv;
    layout(location = 0) out vec4 F;

    uniform sampler2D source_texture;
    uniform sampler2D filter_texture;

    uniform vec3 u_color;

    void main()
    {
        vec3 bg = texture(source_texture, var_uv).xyz;
        float streak = dot(texture(filter_texture, var_uv).rgb, vec3(1.0));
        F = vec4(bg + u_color * streak, 1.0);
    }
""")

    private val progApplyPosition = GLES20.glGetAttribLocation(progApply, "position")
    private val srcTexLocFromApplyProg = GLES20.glGetUniformLocation(progApply, "source_texture")
    private val filterTexLocFromApplyProg =
        GLES20.glGetUniformLocation(progApply, "filter_texture")
    private val colorULoc = GLES20.glGetUniformLocation(progApply, "u_color")

    /**
     * Both buffers share one size, so the filter loop can switch between them without resetting
     * the viewport.
     */
    private val firstFBO = RenderBuffer.prepareFrameBuffer(rW / downscale, rH / downscale)
    private val secondFBO = RenderBuffer.prepareFrameBuffer(rW / downscale, rH / downscale)


    private val vbo = BnBGLUtils.setupFloatBuffer(BaseRenderer.RECTANGLE_VERTEX)

    override fun release() {
        deletePrograms(progThreshold, progFilter, progApply)
        deleteBuffers(vbo)

        firstFBO.release()
        secondFBO.release()
    }

    override fun render(
        input: Int,
        output: Int,
        params: FloatBuffer,
        timeLocalSec: Float,
        timeGlobalSec: Float
    ) {
        // threshold pass into the downscaled buffer
        frameViewportClear(firstFBO.frameBufferId, rW / downscale, rH / downscale)
        GLES20.glUseProgram(progThreshold)
        setupVertexAttrib(vbo, progThresholdPosition)
        setupSampler(0, progThresholdSampler, input, false)
        GLES20.glUniform1f(progThresholdTreshold, 0.99f)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        disableVertexAttrib(progThresholdPosition)

        // streak filter passes, ping-ponging between the two buffers
        GLES20.glUseProgram(progFilter)
        // The filter samples unit 1; only the texture bound there changes from pass to pass.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
        GLES20.glUniform1i(thresholdTexLocFromFilterProg, 1)
        // Pass 0 reads firstFBO, which holds the threshold marks, and writes secondFBO; pass 1
        // reverses them, and so on. A pass therefore never samples the buffer it draws into, and
        // each pass builds on the previous streaks.
        for (i in 0 until numPasses) {
            // Targets are not cleared because the full-screen triangle overwrites every pixel.
            if (i % 2 == 0) {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, firstFBO.textureId)
                GLES20.glBindFramebuffer(GLES30.GL_DRAW_FRAMEBUFFER, secondFBO.frameBufferId)
            } else {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, secondFBO.textureId)
                GLES20.glBindFramebuffer(GLES30.GL_DRAW_FRAMEBUFFER, firstFBO.frameBufferId)
            }

            // Selects the kernel scale, so later passes step farther and lengthen the streaks.
            GLES20.glUniform1i(passULoc, i)
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 3)
        }

        // blend the streaks over the source into the output
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, output)
        // Returns to full resolution; the quarter-size streak texture is stretched up by sampling.
        GLES20.glViewport(0, 0, rW, rH)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        GLES20.glUseProgram(progApply)
        setupVertexAttrib(vbo, progApplyPosition)
        // Warm tint: red gets 1.5 times the streak sum and blue gets half of it.
        GLES20.glUniform3f(colorULoc, 1.5f, 1.0f, 0.5f)
        setupSampler(0, srcTexLocFromApplyProg, input, false)
        // After an even number of passes the last one wrote firstFBO, otherwise secondFBO; with
        // four passes this picks firstFBO.
        setupSampler(
            1,
            filterTexLocFromApplyProg,
            if (numPasses % 2 == 0) firstFBO.textureId else secondFBO.textureId,
            false
        )
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        disableVertexAttrib(progApplyPosition)
    }
}
