/*
 * Draws a bone-animated 3D mesh textured with the input frame and copies the picture into the
 * output framebuffer. The constructor needs a current GLES 3.0 context. It compiles the shader
 * pair, uploads vertex, index and animation data from assets, records the vertex layout in a VAO,
 * and creates an offscreen framebuffer of the draw size. Each render call picks an animation row
 * from the local time, draws the indexed mesh into that framebuffer with depth testing, and then
 * blits its colour into output. release deletes the framebuffer, program, texture, buffers and VAO
 * made here.
 */
package com.fenriro.sdk.effects.ve.visual.transition

import android.content.res.AssetManager
import android.opengl.GLES20
import android.opengl.GLES30
import android.util.Size

import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.core.ext.assetsFileToByteBuffer
import com.fenriro.sdk.core.gl.BnBGLUtils
import com.fenriro.sdk.core.gl.RenderBuffer

import java.nio.FloatBuffer

internal class Transition1Renderer(assets: AssetManager, drawSize: Size) :
    EffectRenderer {
    private val rW: Int = drawSize.width
    private val rH: Int = drawSize.height

    /**
     * Each array holds one GL object name, starting at -1 until the matching glGen call in init
     * fills it.
     */
    private val vb: IntArray = intArrayOf(-1)
    private val ib: IntArray = intArrayOf(-1)
    private val vao: IntArray = intArrayOf(-1)
    private val animTex: IntArray = intArrayOf(-1)

    /**
     * Property initializers run in declaration order before the init block, so the program exists
     * before the uniform and attribute lookups below it and before init uses the attribute
     * locations.
     */
    private val program: Int = BnBGLUtils.loadProgram(Transition1Vertex, Transition1Fragment)

    private val srcTexLoc: Int = GLES20.glGetUniformLocation(program, SOURCE_IMAGE_UNIFORM)
    private val animTexLoc: Int = GLES20.glGetUniformLocation(program, U_ANIM_UNIFORM)
    private val frameULoc: Int = GLES20.glGetUniformLocation(program, U_FRAME_UNIFORM)
    /**
     * The vertex shader also pins these attributes to layout locations 0 and 1, so the looked-up
     * values match the pointers set in init.
     */
    private val attribPosBoneLoc = GLES20.glGetAttribLocation(program, "attrib_pos_bone")
    private var attribTexCoordLoc = GLES20.glGetAttribLocation(program, "attrib_tex_coord")

    private companion object {
        private const val SOURCE_IMAGE_UNIFORM = "source_image"
        private const val U_ANIM_UNIFORM = "u_anim"
        private const val U_FRAME_UNIFORM = "u_frame"

        // Each vertex carries xyz plus a bone index in w. get_bone reads three adjacent texels at
        // column 3*bone and row u_frame as the three rows of a 3x4 transform, so vec4(vpos, 1) * m
        // gives the animated position. The mesh is moved 200 units away and projected with near
        // 100 and far 300, so A = -2 and B = -300. A point at z = -200 gets clip z 100 and w 200,
        // which is depth 0.5. The x scale is divided by the 9/16 aspect, and V is flipped.
        private const val Transition1Vertex = """#version 300 es

    precision mediump sampler2D;
    precision highp float;

    layout(location = 0) in vec4 attrib_pos_bone;
    layout(location = 1) in vec2 attrib_tex_coord;

    uniform sampler2D $U_ANIM_UNIFORM;
    uniform int $U_FRAME_UNIFORM;

    out vec2 var_uv;

    mat3x4 get_bone(int bone_idx, int y)
    {
        int b = bone_idx * 3;
        mat3x4 m = mat3x4(
            texelFetch($U_ANIM_UNIFORM, ivec2(b, y), 0),
            texelFetch($U_ANIM_UNIFORM, ivec2(b + 1, y), 0),
            texelFetch($U_ANIM_UNIFORM, ivec2(b + 2, y), 0));
        return m;
    }

    void main()
    {
        mat3x4 m = get_bone(int(attrib_pos_bone.w), u_frame);
        vec3 vpos = attrib_pos_bone.xyz;

        vpos = vec4(vpos, 1.0) * m;
        vpos.z -= 200.0;

        const float aspect = 9.0 / 16.0;
        const float N = 100.0;
        const float F = 300.0;
        const float FOV = radians(43.623 * 0.5);
        const float A = -(F + N) / (F - N);
        const float B = -2.0 * F * N / (F - N);

        float xymax = N * tan(FOV);
        float ymin = -xymax;
        float xmin = -xymax;

        float width = xymax - xmin;
        float height = xymax - ymin;

        float depth = F - N;

        float w = 2.0 * N / width;
        w = w / aspect;
        float h = 2.0 * N / height;

        mat4 mm = mat4(0.0);
        mm[0][0] = w;

        mm[1][1] = h;

        mm[2][2] = A;
        mm[2][3] = -1.0;

        mm[3][2] = B;

        vec4 pos = vec4(vpos.xyz, 1.0);
        pos = mm * pos;
        gl_Position = pos;

        var_uv = vec2(attrib_tex_coord.x, 1.0 - attrib_tex_coord.y);
    }
"""

        // Colours the mesh straight from the input frame at the interpolated UV, with no lighting.
        private const val Transition1Fragment = """#version 300 es
    precision lowp float;
    precision lowp sampler2D;

    in vec2 var_uv;

    out vec4 frag_color;

    uniform sampler2D $SOURCE_IMAGE_UNIFORM;

    void main()
    {
        frag_color = texture($SOURCE_IMAGE_UNIFORM, var_uv);
    }
"""
    }

    /**
     * Offscreen target of rW x rH that the mesh is drawn into; it is assigned at the end of init.
     */
    private val fbo: RenderBuffer

    init {
        // prepare data for effect
        val animData = assets.assetsFileToByteBuffer(
            "bnb-resources/visual/transitionAnim.bin"
        )
        val indexData = assets.assetsFileToByteBuffer(
            "bnb-resources/visual/transitionIndices.bin"
        )
        val vertexData = assets.assetsFileToByteBuffer(
            "bnb-resources/visual/transitionVertices.bin"
        )

        // Interleaved vertex data of six floats per vertex, uploaded once with STATIC_DRAW.
        GLES20.glGenBuffers(vb.size, vb, 0)
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vb[0])
        GLES20.glBufferData(
            GLES20.GL_ARRAY_BUFFER,
            vertexData.capacity(),
            vertexData,
            GLES20.GL_STATIC_DRAW
        )
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)

        GLES20.glGenBuffers(ib.size, ib, 0)
        // No VAO is bound yet, so this binding only serves the upload; the buffer is bound again
        // inside the VAO below.
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, ib[0])
        GLES20.glBufferData(
            GLES20.GL_ELEMENT_ARRAY_BUFFER,
            indexData.capacity(),
            indexData,
            GLES20.GL_STATIC_DRAW
        )

        // While this VAO is bound, it records the enabled attributes, their pointers into vb, and
        // the element buffer.
        GLES30.glGenVertexArrays(vao.size, vao, 0)
        GLES30.glBindVertexArray(vao[0])

        GLES20.glEnableVertexAttribArray(attribPosBoneLoc)
        GLES20.glEnableVertexAttribArray(attribTexCoordLoc)

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vb[0])
        // 24 bytes per vertex: position and bone at offset 0, UV at offset 16.
        val stride = (4 + 2) * 4 // 4+2 attributes with 4-bytes float
        GLES20.glVertexAttribPointer(
            attribPosBoneLoc,
            4,
            GLES20.GL_FLOAT,
            false,
            stride,
            0
        ) // pos + bone index
        GLES20.glVertexAttribPointer(
            attribTexCoordLoc,
            2,
            GLES20.GL_FLOAT,
            false,
            stride,
            4 * 4 // uv offset
        )

        // Binding the index buffer while the VAO is current stores it in the VAO; glDrawElements
        // in render depends on that.
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, ib[0])

        // The VAO is unbound first, because unbinding the element buffer while the VAO was still
        // bound would remove it from the VAO.
        GLES30.glBindVertexArray(0)
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0)

        GLES20.glGenTextures(animTex.size, animTex, 0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, animTex[0])
        // 162 x 80 texels, with three RGBA16F texels per bone (one 3x4 matrix). That fits 54 bones
        // per row, with one row per animation frame. Immutable storage with a single level.
        GLES30.glTexStorage2D(
            GLES20.GL_TEXTURE_2D,
            1,
            GLES30.GL_RGBA16F,
            3 * 54,
            80
        )
        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_MAG_FILTER,
            GLES20.GL_NEAREST
        )
        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_MIN_FILTER,
            GLES20.GL_NEAREST
        )
        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_WRAP_S,
            GLES20.GL_CLAMP_TO_EDGE
        )
        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_WRAP_T,
            GLES20.GL_CLAMP_TO_EDGE
        )

        // Base and max level 0 match the single allocated level, which keeps the texture complete
        // for texelFetch.
        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D,
            GLES30.GL_TEXTURE_BASE_LEVEL,
            0
        )
        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D,
            GLES30.GL_TEXTURE_MAX_LEVEL,
            0
        )

        // animData must hold at least 162 * 80 * 4 channels * 2 bytes = 103,680 bytes of half
        // floats, laid out row by row.
        GLES20.glTexSubImage2D(
            GLES20.GL_TEXTURE_2D,
            0,
            0,
            0,
            3 * 54,
            80,
            GLES20.GL_RGBA,
            GLES30.GL_HALF_FLOAT,
            animData
        )

        fbo = RenderBuffer.prepareFrameBuffer(rW, rH, true)
    }

    /**
     * After this call every GL name the renderer holds is deleted, so render must not be called
     * again.
     */
    override fun release() {
        fbo.release()

        BnBGLUtils.deletePrograms(program)
        BnBGLUtils.deleteTextures(animTex[0])
        BnBGLUtils.deleteBuffers(vb[0], ib[0])
        BnBGLUtils.deleteVertexArrays(vao[0])
    }

    /**
     * input is used as a texture for sampling, while output is used as a framebuffer name.
     */
    override fun render(
        input: Int,
        output: Int,
        params: FloatBuffer,
        timeLocalSec: Float,
        timeGlobalSec: Float
    ) {
        // set GL state
        GLES20.glDisable(GLES20.GL_CULL_FACE)
        // Depth writes must be on before glClear, or the depth buffer would not be cleared.
        // Culling is off, so faces of either winding are drawn.
        GLES20.glEnable(GLES20.GL_DEPTH_TEST)
        GLES20.glDepthMask(true)
        GLES20.glDisable(GLES20.GL_BLEND)

        // bind framebuffer to render in
        GLES20.glBindFramebuffer(GLES30.GL_DRAW_FRAMEBUFFER, fbo.getFrameBufferId())
        GLES20.glViewport(0, 0, rW, rH)

        // Clear framebuffer
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)

        // select program
        GLES20.glUseProgram(program)

        // Steps at 30 frames per second and wraps to rows 0..78 for non-negative times. For
        // example, 2.7 s gives round(81) = 81, and 81 % 79 = 2. Row 79 is never selected.
        val frame = Math.round(timeLocalSec * 30.0f) % 79
        GLES20.glUniform1i(frameULoc, frame)

        // setup uniforms and samplers
        BnBGLUtils.setupSampler(0, animTexLoc, animTex[0], false)
        // The animation texture and the input frame each get their own sampler slot, matching
        // u_anim and source_image in the shaders.
        BnBGLUtils.setupSampler(1, srcTexLoc, input, false)

        // draw
        GLES30.glBindVertexArray(vao[0])
        // 54 * 26 = 1404 unsigned-short indices, which is 468 triangles, so the index asset must
        // supply at least 2808 bytes. Offset 0 reads from the element buffer stored in the VAO.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 54 * 26, GLES20.GL_UNSIGNED_SHORT, 0)
        GLES30.glBindVertexArray(0)

        // set source as read framebuffer, output as draw framebuffer and blit the color buffer
        GLES20.glBindFramebuffer(GLES30.GL_READ_FRAMEBUFFER, fbo.getFrameBufferId())
        GLES20.glBindFramebuffer(GLES30.GL_DRAW_FRAMEBUFFER, output)
        // Copies colour only, over the same rectangle, so nothing is scaled; depth is not copied.
        GLES30.glBlitFramebuffer(
            0, 0, rW, rH,
            0, 0, rW, rH,
            GLES30.GL_COLOR_BUFFER_BIT,
            GLES20.GL_NEAREST
        )

        // bind output as read and draw framebuffer
        GLES20.glBindFramebuffer(GLES30.GL_READ_FRAMEBUFFER, output)
        // Leaves output bound for both reading and drawing when render returns.
        GLES20.glBindFramebuffer(GLES30.GL_DRAW_FRAMEBUFFER, output)

        // unselect program
        GLES20.glUseProgram(0)
    }
}
