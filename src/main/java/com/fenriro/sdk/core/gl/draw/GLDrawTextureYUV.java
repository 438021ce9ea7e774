/*
 * Reuses GLDrawTextureRGB's vertex shader and quad set-up, adding a fragment shader that samples
 * each plane and converts the result to RGB. The colour format given to draw sets the uSemiPlanar
 * uniform, which picks separate U and V textures or one interleaved texture. Plane textures go to
 * units 0, 1 and 2 in the order Y, U, V. The program and buffers are made on the current GL
 * context and deleted by release.
 */
package com.fenriro.sdk.core.gl.draw;

import android.media.MediaCodecInfo;
import android.opengl.GLES20;

import com.fenriro.sdk.core.gl.BnBGLUtils;

/**
 * Draws a decoded YUV 4:2:0 frame, given as plane textures (Y, U, V; or Y and interleaved UV for
 * the semi-planar colour formats), converted to RGB (BT.601) on a full-screen quad.
 */
public class GLDrawTextureYUV implements TextureDrawerFormat {
    /**
     * Chroma is centred by subtracting 0.5, and luma is used as it is. With y 0.5, u 0 and v 0.1
     * the result is about (0.640, 0.429, 0.5): red rises by 1.402 × 0.1 and green falls by 0.714 ×
     * 0.1. For semi-planar input, U is read from the red channel and V from the alpha channel of
     * the uTextureU sample.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform sampler2D uTextureY;\n"
            + "uniform sampler2D uTextureU;\n"
            + "uniform sampler2D uTextureV;\n"
            + "uniform int uSemiPlanar;\n"
            + "void main() {\n"
            + "  float y = texture2D(uTextureY, vTextureCoord).r;\n"
            + "  float u;\n"
            + "  float v;\n"
            + "  if (uSemiPlanar == 1) {\n"
            + "    vec4 uv = texture2D(uTextureU, vTextureCoord);\n"
            + "    u = uv.r - 0.5;\n"
            + "    v = uv.a - 0.5;\n"
            + "  } else {\n"
            + "    u = texture2D(uTextureU, vTextureCoord).r - 0.5;\n"
            + "    v = texture2D(uTextureV, vTextureCoord).r - 0.5;\n"
            + "  }\n"
            + "  gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n"
            + "}\n";

    private final int mProgram;
    private final int[] mBuffers;
    private final int mFlippedUvBuffer;
    private final int mPositionAttribute;
    private final int mTextureAttribute;
    private final int mVertexMatrixUniform;
    private final int mTextureMatrixUniform;
    /**
     * Locations of uTextureY, uTextureU and uTextureV; each index is also the texture unit and the
     * position in textureIds.
     */
    private final int[] mSamplerUniforms = new int[3];
    private final int mSemiPlanarUniform;

    public GLDrawTextureYUV() {
        mProgram = BnBGLUtils.loadProgram(GLDrawTextureRGB.VERTEX_SHADER, FRAGMENT_SHADER);
        mBuffers = BnBGLUtils.setupVertexTextureBuffers(BnBGLUtils.QUAD_VERTICES, BnBGLUtils.QUAD_UVS);
        mFlippedUvBuffer = BnBGLUtils.setupFloatBuffer(BnBGLUtils.QUAD_UVS_FLIPPED);
        mPositionAttribute = GLES20.glGetAttribLocation(mProgram, "aPosition");
        mTextureAttribute = GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
        mVertexMatrixUniform = GLES20.glGetUniformLocation(mProgram, "uVertexMatrix");
        mTextureMatrixUniform = GLES20.glGetUniformLocation(mProgram, "uTextureMatrix");
        mSamplerUniforms[0] = GLES20.glGetUniformLocation(mProgram, "uTextureY");
        mSamplerUniforms[1] = GLES20.glGetUniformLocation(mProgram, "uTextureU");
        mSamplerUniforms[2] = GLES20.glGetUniformLocation(mProgram, "uTextureV");
        mSemiPlanarUniform = GLES20.glGetUniformLocation(mProgram, "uSemiPlanar");
    }

    @Override
    public void draw(int colorFormat, boolean flipVertical, int[] textureIds, float[] vertexMatrix, float[] textureMatrix) {
        // Only these two formats count as semi-planar; every other value takes the three-texture
        // path.
        boolean semiPlanar = colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar
                || colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar;
        GLES20.glUseProgram(mProgram);
        BnBGLUtils.setupVertexAttrib(mBuffers[0], mPositionAttribute);
        BnBGLUtils.setupTextureAttrib(flipVertical ? mFlippedUvBuffer : mBuffers[1], mTextureAttribute);
        GLES20.glUniformMatrix4fv(mVertexMatrixUniform, 1, false, vertexMatrix, 0);
        GLES20.glUniformMatrix4fv(mTextureMatrixUniform, 1, false, textureMatrix, 0);
        GLES20.glUniform1i(mSemiPlanarUniform, semiPlanar ? 1 : 0);
        // Binds as many planes as both arrays allow. With two ids for a semi-planar frame,
        // uTextureV is left unset, and the shader does not read it on that path.
        for (int i = 0; i < mSamplerUniforms.length && i < textureIds.length; i++) {
            BnBGLUtils.setupSampler(i, mSamplerUniforms[i], textureIds[i], false);
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        BnBGLUtils.disableVertexAttrib(mPositionAttribute, mTextureAttribute);
        GLES20.glUseProgram(0);
    }

    @Override
    public void release() {
        BnBGLUtils.deletePrograms(mProgram);
        BnBGLUtils.deleteBuffers(mBuffers[0], mBuffers[1], mFlippedUvBuffer);
    }
}
