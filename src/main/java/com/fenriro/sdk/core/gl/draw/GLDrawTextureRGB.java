/*
 * Compiles one shader program on the current GL context at construction and caches its attribute
 * and uniform locations. Each draw binds the quad positions, the normal or the flipped UV buffer,
 * both matrices and the texture on unit 0, draws, then disables the attributes and unbinds the
 * program. The shorter overloads pass identity matrices, and the TextureDrawerFormat overload
 * forwards to the full one.
 */
package com.fenriro.sdk.core.gl.draw;

import android.opengl.GLES20;

import com.fenriro.sdk.core.gl.BnBGLUtils;

/**
 * Draws one RGB texture (2D, or external OES when made so) on a full-screen quad, with vertex and
 * texture matrices; flipVertical mirrors the picture top to bottom.
 */
public class GLDrawTextureRGB implements TextureDrawerFormat {
    /** Positions by uVertexMatrix, texture coordinates by uTextureMatrix; GLDrawTextureYUV draws with it too. */
    static final String VERTEX_SHADER =
            "uniform mat4 uVertexMatrix;\n"
            + "uniform mat4 uTextureMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "  gl_Position = uVertexMatrix * aPosition;\n"
            + "  vTextureCoord = (uTextureMatrix * aTextureCoord).xy;\n"
            + "}\n";

    private final boolean mExternalTexture;
    private final int mProgram;
    private final int[] mBuffers;
    private final int mFlippedUvBuffer;
    private final int mPositionAttribute;
    private final int mTextureAttribute;
    private final int mVertexMatrixUniform;
    private final int mTextureMatrixUniform;
    private final int mSamplerUniform;

    public GLDrawTextureRGB(boolean externalTexture) {
        mExternalTexture = externalTexture;
        // A GLSL #extension directive must come before every other token, so it is put at the
        // front; the same flag picks the sampler type.
        String fragmentShader = (externalTexture ? "#extension GL_OES_EGL_image_external : require\n" : "")
                + "precision mediump float;\n"
                + "varying vec2 vTextureCoord;\n"
                + "uniform " + (externalTexture ? "samplerExternalOES" : "sampler2D") + " uTexture;\n"
                + "void main() {\n"
                + "  gl_FragColor = texture2D(uTexture, vTextureCoord);\n"
                + "}\n";
        mProgram = BnBGLUtils.loadProgram(VERTEX_SHADER, fragmentShader);
        // Index 0 holds the quad positions and index 1 its normal UVs, matching how draw reads
        // them.
        mBuffers = BnBGLUtils.setupVertexTextureBuffers(BnBGLUtils.QUAD_VERTICES, BnBGLUtils.QUAD_UVS);
        // A second UV buffer that draw swaps in, so flipping needs no change to the texture
        // matrix.
        mFlippedUvBuffer = BnBGLUtils.setupFloatBuffer(BnBGLUtils.QUAD_UVS_FLIPPED);
        mPositionAttribute = GLES20.glGetAttribLocation(mProgram, "aPosition");
        mTextureAttribute = GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
        mVertexMatrixUniform = GLES20.glGetUniformLocation(mProgram, "uVertexMatrix");
        mTextureMatrixUniform = GLES20.glGetUniformLocation(mProgram, "uTextureMatrix");
        mSamplerUniform = GLES20.glGetUniformLocation(mProgram, "uTexture");
    }

    public void draw(int textureId) {
        float[] identity = BnBGLUtils.getIdentityMatrix();
        draw(false, textureId, identity, identity);
    }

    public void draw(boolean flipVertical, int textureId) {
        float[] identity = BnBGLUtils.getIdentityMatrix();
        draw(flipVertical, textureId, identity, identity);
    }

    public void draw(boolean flipVertical, int textureId, float[] vertexMatrix, float[] textureMatrix) {
        GLES20.glUseProgram(mProgram);
        BnBGLUtils.setupVertexAttrib(mBuffers[0], mPositionAttribute);
        BnBGLUtils.setupTextureAttrib(flipVertical ? mFlippedUvBuffer : mBuffers[1], mTextureAttribute);
        GLES20.glUniformMatrix4fv(mVertexMatrixUniform, 1, false, vertexMatrix, 0);
        GLES20.glUniformMatrix4fv(mTextureMatrixUniform, 1, false, textureMatrix, 0);
        // Binds textureId to unit 0 with the target chosen by mExternalTexture, which has to match
        // the shader's sampler type.
        BnBGLUtils.setupSampler(0, mSamplerUniform, textureId, mExternalTexture);
        // Four vertices drawn as a triangle strip form the two triangles of the full quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // The attributes are disabled and the program unbound so the next drawer starts from a
        // neutral state.
        BnBGLUtils.disableVertexAttrib(mPositionAttribute, mTextureAttribute);
        GLES20.glUseProgram(0);
    }

    @Override
    public void draw(int colorFormat, boolean flipVertical, int[] textureIds, float[] vertexMatrix, float[] textureMatrix) {
        // colorFormat is ignored here, and only the first texture id is drawn.
        draw(flipVertical, textureIds[0], vertexMatrix, textureMatrix);
    }

    @Override
    public void release() {
        // The textures drawn belong to the caller and are not deleted.
        BnBGLUtils.deletePrograms(mProgram);
        BnBGLUtils.deleteBuffers(mBuffers[0], mBuffers[1], mFlippedUvBuffer);
    }
}
