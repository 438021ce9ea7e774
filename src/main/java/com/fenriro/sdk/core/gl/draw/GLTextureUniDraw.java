/*
 * Holds two programs, one for 2D textures and one for external textures, which glInit creates
 * along with the shared quad buffers. Both entry points pick a program by the external flag and
 * set up positions in their own way. Both then call drawWith, which sets the matrices, samplers
 * and mask and issues the draw. draw fills the target with an identity vertex matrix, while
 * drawRect reads positions from a client-side FloatBuffer. release deletes the programs and
 * buffers but not the textures passed in.
 */
package com.fenriro.sdk.core.gl.draw;

import android.opengl.GLES20;

import com.fenriro.sdk.core.gl.BnBGLUtils;

import java.nio.FloatBuffer;

/**
 * Draws a 2D or external (OES) texture either over the whole target or into a rect given in
 * vertex coordinates mapped by a screen matrix, optionally masked: the mask texture's luminance
 * becomes the alpha of the drawn picture (mask 0 means no mask). Programs are made in glInit, on
 * the GL thread. Written from RenderComposer's calls (the first commit lacks the class).
 */
public class GLTextureUniDraw {
    /**
     * vMaskCoord takes the raw texture coordinate, so the texture matrix moves the picture but not
     * the mask; the flip swaps the UV buffer and so affects both.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uVertexMatrix;\n"
            + "uniform mat4 uTextureMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "varying vec2 vMaskCoord;\n"
            + "void main() {\n"
            + "  gl_Position = uVertexMatrix * aPosition;\n"
            + "  vTextureCoord = (uTextureMatrix * aTextureCoord).xy;\n"
            + "  vMaskCoord = aTextureCoord.xy;\n"
            + "}\n";

    /**
     * Index 0 is the sampler2D program and index 1 the samplerExternalOES one; both stay null
     * until glInit.
     */
    private final Program[] mPrograms = new Program[2];
    /**
     * Assigned in glInit instead of the constructor, which is why release checks for null before
     * deleting.
     */
    private int[] mBuffers;
    private int mFlippedUvBuffer;

    private static final class Program {
        final int program;
        final int position;
        final int textureCoord;
        final int vertexMatrix;
        final int textureMatrix;
        final int sampler;
        final int mask;
        final int useMask;

        /**
         * Builds the fragment shader for one sampler type and looks up its locations once.
         */
        Program(boolean external) {
            // mix with uUseMask 0 gives an alpha of 1, and with 1 gives the mask's red value; a
            // mask red of 0.25 turns a picture alpha of 1 into 0.25.
            final String fragmentShader = (external ? "#extension GL_OES_EGL_image_external : require\n" : "")
                    + "precision mediump float;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "varying vec2 vMaskCoord;\n"
                    + "uniform " + (external ? "samplerExternalOES" : "sampler2D") + " uTexture;\n"
                    + "uniform sampler2D uMask;\n"
                    + "uniform float uUseMask;\n"
                    + "void main() {\n"
                    + "  vec4 color = texture2D(uTexture, vTextureCoord);\n"
                    + "  float alpha = mix(1.0, texture2D(uMask, vMaskCoord).r, uUseMask);\n"
                    + "  gl_FragColor = vec4(color.rgb, color.a * alpha);\n"
                    + "}\n";
            program = BnBGLUtils.loadProgram(VERTEX_SHADER, fragmentShader);
            position = GLES20.glGetAttribLocation(program, "aPosition");
            textureCoord = GLES20.glGetAttribLocation(program, "aTextureCoord");
            vertexMatrix = GLES20.glGetUniformLocation(program, "uVertexMatrix");
            textureMatrix = GLES20.glGetUniformLocation(program, "uTextureMatrix");
            sampler = GLES20.glGetUniformLocation(program, "uTexture");
            mask = GLES20.glGetUniformLocation(program, "uMask");
            useMask = GLES20.glGetUniformLocation(program, "uUseMask");
        }
    }

    /**
     * Has to run on the GL thread before draw or drawRect, both of which index these programs and
     * buffers.
     */
    public void glInit() {
        mPrograms[0] = new Program(false);
        mPrograms[1] = new Program(true);
        mBuffers = BnBGLUtils.setupVertexTextureBuffers(BnBGLUtils.QUAD_VERTICES, BnBGLUtils.QUAD_UVS);
        mFlippedUvBuffer = BnBGLUtils.setupFloatBuffer(BnBGLUtils.QUAD_UVS_FLIPPED);
    }

    /**
     * Over the whole target. A null texture matrix is the identity.
     */
    public void draw(boolean external, boolean flipVertical, int textureId, int maskTexture, float[] textureMatrix) {
        final Program p = mPrograms[external ? 1 : 0];
        GLES20.glUseProgram(p.program);
        BnBGLUtils.setupVertexAttrib(mBuffers[0], p.position);
        BnBGLUtils.setupTextureAttrib(flipVertical ? mFlippedUvBuffer : mBuffers[1], p.textureCoord);
        drawWith(p, BnBGLUtils.getIdentityMatrix(), textureMatrix, external, textureId, maskTexture);
    }

    /**
     * Into the rect of vertexBuffer (four x, y, z corners: bottom left, bottom right, top left, top
     * right), mapped to the target by screenMatrix.
     */
    public void drawRect(FloatBuffer vertexBuffer, float[] screenMatrix, float[] textureMatrix, boolean external,
                         boolean flipVertical, int textureId, int maskTexture) {
        final Program p = mPrograms[external ? 1 : 0];
        GLES20.glUseProgram(p.program);
        // Unbinds any array buffer so glVertexAttribPointer reads the FloatBuffer as client memory
        // rather than as an offset into a buffer object.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        // Rewinds so reading starts at the first corner, whatever position the caller left the
        // buffer at.
        vertexBuffer.rewind();
        // Three floats per vertex, tightly packed; the corner order documented above suits the
        // four-vertex triangle strip.
        GLES20.glVertexAttribPointer(p.position, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(p.position);
        BnBGLUtils.setupTextureAttrib(flipVertical ? mFlippedUvBuffer : mBuffers[1], p.textureCoord);
        drawWith(p, screenMatrix, textureMatrix, external, textureId, maskTexture);
    }

    private void drawWith(Program p, float[] vertexMatrix, float[] textureMatrix, boolean external, int textureId, int maskTexture) {
        GLES20.glUniformMatrix4fv(p.vertexMatrix, 1, false, vertexMatrix, 0);
        GLES20.glUniformMatrix4fv(p.textureMatrix, 1, false,
                textureMatrix != null ? textureMatrix : BnBGLUtils.getIdentityMatrix(), 0);
        BnBGLUtils.setupSampler(0, p.sampler, textureId, external);
        // 1 or 0 for the shader's mix, so one program serves both masked and unmasked draws.
        GLES20.glUniform1f(p.useMask, maskTexture != 0 ? 1f : 0f);
        // The mask sampler always points at unit 1, which keeps it off unit 0, where the main
        // texture is bound.
        GLES20.glUniform1i(p.mask, 1);
        if (maskTexture != 0) {
            BnBGLUtils.setupSampler(1, p.mask, maskTexture, false);
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Also disables the position attribute that drawRect enabled by hand.
        BnBGLUtils.disableVertexAttrib(p.position, p.textureCoord);
        GLES20.glUseProgram(0);
    }

    public void release() {
        for (Program p : mPrograms) {
            if (p != null) {
                BnBGLUtils.deletePrograms(p.program);
            }
        }
        if (mBuffers != null) {
            BnBGLUtils.deleteBuffers(mBuffers[0], mBuffers[1], mFlippedUvBuffer);
        }
    }
}
