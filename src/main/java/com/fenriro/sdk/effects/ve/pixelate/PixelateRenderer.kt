package com.fenriro.sdk.effects.ve.pixelate

import android.graphics.Bitmap
import android.opengl.GLES20
import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.core.gl.BnBGLUtils
import java.nio.FloatBuffer

/**
 * Image is divided into virtual grid with given [pixelSquareSize].
 * For each square the color is combined from 4 corner neighbors to perform smoothing.
 * Black and white mask is used to determine areas to pixelate.
 */
internal class PixelateRenderer(
    private val bitmap: Bitmap,
    private val drawSize: Size,
    private val pixelSquareSize: Int
) : EffectRenderer, MaskReloader {

    // Mask (B/W) will be (re)loaded in this texture
    private val maskTextureID = BnBGLUtils.createTextureObject()

    // buffers for drawing rect
    private val vertexCount = RECTANGLE_VERTEX.size / 3

    /**
     * With an identity texture transform, UVs from RECTANGLE_TEXTURE reach the fragment shader
     * unchanged.
     */
    private val identityMatrix: FloatArray = BnBGLUtils.getIdentityMatrix()

    /**
     * GL objects are created here, so the constructor needs a current GL context; init fills these
     * buffers after all property initializers have run.
     */
    private val vbo = IntArray(2).also {
        GLES20.glGenBuffers(2, it, 0)
    }

    private val programHandle: Int

    // vertices
    private val attributePosition: Int

    // uv coordinates
    private val attributeTextureCoord: Int

    // texture matrix
    private val uniformTextureMatrix: Int

    // mask texture
    private val uniformMask: Int

    // base texture
    private val uniformSampler: Int

    private val resolution: Int
    private val squareSize: Int

    // Marker to reload mask before the next frame
    @Volatile
    private var reloadMask = true

    /**
     * May be called from another thread; it only sets the flag, and the upload itself happens in
     * render.
     */
    override fun requestMaskReload() {
        reloadMask = true
    }

    /**
     * Must run with the context that created these objects current.
     */
    override fun release() {
        GLES20.glDeleteTextures(1, intArrayOf(maskTextureID), 0)
        GLES20.glDeleteProgram(programHandle)
        GLES20.glDeleteBuffers(vbo.size, vbo, 0)
    }

    override fun render(
        input: Int,
        output: Int,
        params: FloatBuffer,
        timeLocalSec: Float,
        timeGlobalSec: Float
    ) {
        // The flag starts true, so the first frame always uploads the mask. It is cleared before
        // the upload, so a request made during the upload is kept for the next frame.
        if (reloadMask) {
            reloadMask = false
            BnBGLUtils.loadTexture1ch(maskTextureID, bitmap, false)
        }

        // Viewport and resolution uniform both come from drawSize, so grid cells are measured in
        // output pixels.
        GLES20.glViewport(0, 0, drawSize.width, drawSize.height)

        // use OpenGL program
        GLES20.glUseProgram(programHandle)

        // Set attributes to perform rendering of rect
        // POSITION
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbo[0])
        GLES20.glVertexAttribPointer(
            attributePosition, 3, GLES20.GL_FLOAT,
            false, 3 * Float.SIZE_BYTES, 0
        )
        GLES20.glEnableVertexAttribArray(attributePosition)

        // TEXTURE UV
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbo[1])
        GLES20.glVertexAttribPointer(
            attributeTextureCoord, 2, GLES20.GL_FLOAT,
            false, 2 * Float.SIZE_BYTES, 0
        )
        GLES20.glEnableVertexAttribArray(attributeTextureCoord)

        // identity matrix
        GLES20.glUniformMatrix4fv(
            uniformTextureMatrix, 1, false,
            identityMatrix, 0
        )

        // squareSize holds the uniform location; pixelSquareSize is the cell edge in pixels and
        // must be nonzero, or the shader divides by zero.
        GLES20.glUniform1f(squareSize, pixelSquareSize.toFloat())
        GLES20.glUniform2f(resolution, drawSize.width.toFloat(), drawSize.height.toFloat())

        // bind base image
        BnBGLUtils.setupSampler(0, uniformSampler, input, false)
        // bind mask image
        BnBGLUtils.setupSampler(1, uniformMask, maskTextureID, false)

        // Four vertices as a triangle strip cover the whole viewport with two triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount)

        // Attributes are disabled and the buffer unbound so this state does not carry into the
        // next GL user.
        GLES20.glDisableVertexAttribArray(attributePosition)
        GLES20.glDisableVertexAttribArray(attributeTextureCoord)
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)

        GLES20.glUseProgram(0)
    }

    companion object {
        private const val DEPTH = 0.0f

        // 4 vertices from left bottom to right top
        private val RECTANGLE_VERTEX = floatArrayOf(
            // X, Y, Z
            -1.0f, -1.0f, DEPTH,
            1.0f, -1.0f, DEPTH,
            -1.0f, 1.0f, DEPTH,
            1.0f, 1.0f, DEPTH
        )

        // UV for texture
        private val RECTANGLE_TEXTURE = floatArrayOf(
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f
        )

        /**
         * Only mask texels whose red is exactly 1.0 are pixelated. For example, 1080x1920 with
         * size 20 gives a 54x96 grid; UV 0.5,0.5 falls in cell 27,48, whose four corners are
         * averaged, so every fragment in a cell gets one color.
         */
        private const val FRAGMENT_SHADER = """
            precision mediump float;
            varying vec2 v_texCoord;
            uniform vec2 resolution;
            uniform float squareSize;
            uniform sampler2D s_baseMap;
            uniform sampler2D samplerMask;
            void main()
            {
                if (texture2D(samplerMask, v_texCoord).r == 1.0) {
                    highp vec2 texture2screen = resolution / squareSize;
                    highp vec2 screen2texture = squareSize / resolution;
                    vec2 screenGrid0 = floor(v_texCoord * texture2screen);
                    vec2 newUV0 = screenGrid0 * screen2texture;
                    vec2 newUV1 = (screenGrid0 + vec2(0.0, 1.0)) * screen2texture;
                    vec2 newUV2 = (screenGrid0 + vec2(1.0, 1.0)) * screen2texture;
                    vec2 newUV3 = (screenGrid0 + vec2(1.0, 0.0)) * screen2texture;
                    vec4 color = texture2D(s_baseMap, newUV0) +
                                 texture2D(s_baseMap, newUV1) +
                                 texture2D(s_baseMap, newUV2) +
                                 texture2D(s_baseMap, newUV3);
                    gl_FragColor = color / 4.0;
                } else {
                     gl_FragColor = texture2D(s_baseMap, v_texCoord);
                };
            }
        """

        private const val VERTEX_SHADER = """
            uniform mat4 uTexMatrix;
            attribute vec4 a_position;
            attribute vec2 a_texCoord;
            varying vec2 v_texCoord;
            void main()
            {
             gl_Position = a_position;
             vec4 texCoord = vec4(a_texCoord, 0.0, 1.0);
             v_texCoord = (uTexMatrix * texCoord).xy;
            }
        """
    }

    init {
        // Need to upload vbo
        BnBGLUtils.loadBufferData(vbo[0], RECTANGLE_VERTEX)
        BnBGLUtils.loadBufferData(vbo[1], RECTANGLE_TEXTURE)

        // Load shaders
        programHandle = BnBGLUtils.loadProgram(VERTEX_SHADER, FRAGMENT_SHADER)

        // Retrieve program attributes indexes from just created OpenGL program
        attributePosition = GLES20.glGetAttribLocation(programHandle, "a_position")
        attributeTextureCoord = GLES20.glGetAttribLocation(programHandle, "a_texCoord")

        uniformTextureMatrix = GLES20.glGetUniformLocation(programHandle, "uTexMatrix")
        uniformSampler = GLES20.glGetUniformLocation(programHandle, "s_baseMap")
        uniformMask = GLES20.glGetUniformLocation(programHandle, "samplerMask")
        resolution = GLES20.glGetUniformLocation(programHandle, "resolution")
        squareSize = GLES20.glGetUniformLocation(programHandle, "squareSize")

        BnBGLUtils.checkGlError("LOAD")
    }
}
