/*
 * Blurs a texture in one draw call by rendering a full-screen quad whose fragment shader adds
 * weighted pairs of samples taken symmetrically around each texel. The constructor compiles the
 * program, looks up attribute and uniform locations and fills three vertex buffers, so it needs a
 * current GL context. draw binds these, uploads matrices, sampler and blur uniforms, and then
 * draws. The externalTexture flag fixes the sampler type for the object's whole life, and after
 * release the program and buffers are gone.
 */
package com.fenriro.sdk.core.gl.draw

import android.opengl.GLES20
import com.fenriro.sdk.core.gl.BnBGLUtils
import com.fenriro.sdk.core.media.ReleasableObject

/**
 * Draws blurred texture with given parameters
 */
internal class GlDrawTextureBlurSinglePass(private val externalTexture: Boolean) : ReleasableObject {

    /**
     * Each step i adds weights[i] times the sum of two samples at plus and minus
     * offsets[i]·texelSize, so a zero offset counts the center twice: offset 0 with weight 0.1
     * contributes 0.2 of the center color. The loop runs u_stepCount times, and that count must
     * not exceed the 16 array slots.
     */
    private val fragmentShader = """
        ${if (externalTexture) "#extension GL_OES_EGL_image_external : require" else ""}
        precision mediump float;
    
        const int MAX_STEP_COUNT = 16;

        varying vec2 v_texCoord;

        uniform ${if (externalTexture) "samplerExternalOES" else "sampler2D"} s_baseMap;
    
        uniform vec2 u_texelSize;
        uniform int u_stepCount;
        uniform float u_weights[MAX_STEP_COUNT];
        uniform float u_offsets[MAX_STEP_COUNT];

        void main() {
            vec4 color = vec4(0.0);
            for(int i = 0; i < u_stepCount; i++) {
                vec2 offset = u_offsets[i] * u_texelSize;
                vec4 texColor = texture2D(s_baseMap, v_texCoord + offset) + texture2D(s_baseMap, v_texCoord - offset);
                color += u_weights[i] * texColor;
            }
            gl_FragColor = color;
        }
    """

    private val programHandle: Int = BnBGLUtils.loadProgram(VERTEX_SHADER, fragmentShader)

    private val attributePosition: Int
    private val attributeTextureCoord: Int

    private val uniformSampler: Int
    private val uniformVertexMatrix: Int
    private val uniformTextureMatrix: Int
    private val uniformTexelSize: Int
    private val uniformStepCount: Int
    private val uniformWeights: Int
    private val uniformOffsets: Int

    private val vbo: IntArray

    init {
        // Get handles to the GL program. We will incrementally assign values to these handles.
        attributePosition = GLES20.glGetAttribLocation(programHandle, "a_position")
        attributeTextureCoord = GLES20.glGetAttribLocation(programHandle, "a_texCoord")

        uniformSampler = GLES20.glGetUniformLocation(programHandle, "s_baseMap")
        uniformVertexMatrix = GLES20.glGetUniformLocation(programHandle, "u_vertexMatrix")
        uniformTextureMatrix = GLES20.glGetUniformLocation(programHandle, "u_textureMatrix")

        uniformTexelSize = GLES20.glGetUniformLocation(programHandle, "u_texelSize")
        uniformStepCount = GLES20.glGetUniformLocation(programHandle, "u_stepCount")
        uniformWeights = GLES20.glGetUniformLocation(programHandle, "u_weights")
        uniformOffsets = GLES20.glGetUniformLocation(programHandle, "u_offsets")

        // In order, the three buffers hold quad positions, texture coordinates and vertically
        // flipped texture coordinates. draw picks index 1 or 2 by flipVertical.
        vbo = IntArray(3)
        GLES20.glGenBuffers(vbo.size, vbo, 0)

        BnBGLUtils.loadBufferData(vbo[0], RECTANGLE_VERTEX)
        BnBGLUtils.loadBufferData(vbo[1], RECTANGLE_TEXTURE)
        BnBGLUtils.loadBufferData(vbo[2], RECTANGLE_TEXTURE_SWAP)
    }

    fun draw(
        texture: Int,
        texelSize: FloatArray, // in form x, y
        weights: FloatArray,
        offsets: FloatArray,
        flipVertical: Boolean = false,
        vertexMatrix: FloatArray = BnBGLUtils.getIdentityMatrix(),
        textureMatrix: FloatArray = BnBGLUtils.getIdentityMatrix()
    ) {
        GLES20.glUseProgram(programHandle)

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbo[0])
        // Stride 12 is three floats of four bytes per vertex, matching the x, y, depth layout of
        // RECTANGLE_VERTEX.
        GLES20.glVertexAttribPointer(attributePosition, 3, GLES20.GL_FLOAT, false, 12, 0)
        GLES20.glEnableVertexAttribArray(attributePosition)

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbo[if (flipVertical) 2 else 1])
        // Stride 8 is two floats per vertex for u, v.
        GLES20.glVertexAttribPointer(attributeTextureCoord, 2, GLES20.GL_FLOAT, false, 8, 0)
        GLES20.glEnableVertexAttribArray(attributeTextureCoord)

        GLES20.glUniformMatrix4fv(uniformVertexMatrix, 1, false, vertexMatrix, 0)
        GLES20.glUniformMatrix4fv(uniformTextureMatrix, 1, false, textureMatrix, 0)

        BnBGLUtils.setupSampler(0, uniformSampler, texture, externalTexture)

        // The scalar offset scales both components. With texelSize (1/512, 0) and offset 2,
        // samples land two pixels left and right, giving a horizontal pass, while a nonzero y
        // moves them diagonally.
        GLES20.glUniform2fv(uniformTexelSize, 1, texelSize, 0)
        // The step count comes from weights, and offsets is read with the same count, so offsets
        // needs at least weights.size entries.
        GLES20.glUniform1i(uniformStepCount, weights.size)
        GLES20.glUniform1fv(uniformWeights, weights.size, weights, 0)
        GLES20.glUniform1fv(uniformOffsets, weights.size, offsets, 0)

        // Four vertices in strip order make two triangles covering clip space from -1 to 1.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)

        GLES20.glDisableVertexAttribArray(attributePosition)
        GLES20.glDisableVertexAttribArray(attributeTextureCoord)

        // Afterwards no array buffer or program stays bound.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
        GLES20.glUseProgram(0)
    }

    override fun release() {
        GLES20.glDeleteProgram(programHandle)
        GLES20.glDeleteBuffers(vbo.size, vbo, 0)
    }

    companion object {
        private const val DEPTH = 0f
        private val RECTANGLE_VERTEX = floatArrayOf(
            -1f, -1f, DEPTH,
            1f, -1f, DEPTH,
            -1f, 1f, DEPTH,
            1f, 1f, DEPTH
        )
        private val RECTANGLE_TEXTURE = floatArrayOf(
            0f, 1f,
            1f, 1f,
            0f, 0f,
            1f, 0f
        )
        /**
         * These are the same corners with v reversed, so the image comes out vertically flipped
         * relative to RECTANGLE_TEXTURE.
         */
        private val RECTANGLE_TEXTURE_SWAP = floatArrayOf(
            0f, 0f,
            1f, 0f,
            0f, 1f,
            1f, 1f
        )

        /**
         * The vertex shader applies u_vertexMatrix to positions and u_textureMatrix to texture
         * coordinates. draw passes identity for both unless given other matrices.
         */
        private const val VERTEX_SHADER = """
            uniform mat4 u_textureMatrix;
            uniform mat4 u_vertexMatrix;
        
            attribute vec4 a_position;
            attribute vec2 a_texCoord;
        
            varying vec2 v_texCoord;
        
            void main() {
               gl_Position = u_vertexMatrix * a_position;
               vec4 texCoord = vec4(a_texCoord, 0.0, 1.0);
               v_texCoord = (u_textureMatrix * texCoord).xy;
            }
        """
    }
}
