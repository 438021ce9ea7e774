/*
 * Creates a GL frame buffer whose colour attachment is a texture of the requested size and format,
 * with an optional 16-bit depth render buffer. The static factories choose the format: RGBA bytes
 * by default, or one red channel as a 32-bit float or an 8-bit byte, using GLES30 constants.
 * Callers render through getFrameBufferId, read the result through getTextureId, and call release
 * on the same GL context.
 */
package com.fenriro.sdk.core.gl;

import android.opengl.GLES20;
import android.opengl.GLES30;
import android.util.Size;

/**
 * An offscreen frame buffer with an RGBA texture attached (and a depth buffer when asked).
 */
public class RenderBuffer {
    private final int mWidth;
    private final int mHeight;
    private final int mFrameBufferId;
    private final int mTextureId;
    /**
     * Zero when no depth buffer was made; glGen calls never hand out name 0, so release uses it to
     * mean no depth buffer.
     */
    private final int mDepthBufferId;

    private RenderBuffer(int width, int height, boolean withDepth) {
        this(width, height, withDepth, GLES20.GL_RGBA, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE);
    }

    private RenderBuffer(int width, int height, boolean withDepth, int internalFormat, int format, int type) {
        mWidth = width;
        mHeight = height;
        int[] ids = new int[1];
        GLES20.glGenFramebuffers(1, ids, 0);
        mFrameBufferId = ids[0];
        mTextureId = BnBGLUtils.makeTexture();
        // Allocates storage for whatever texture is bound to GL_TEXTURE_2D at this point; the null
        // data pointer leaves the texels undefined until something is drawn into them.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, internalFormat, width, height, 0, format, type, null);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, mTextureId, 0);
        if (withDepth) {
            // Reuses ids, since the frame buffer name has already been copied into mFrameBufferId.
            GLES20.glGenRenderbuffers(1, ids, 0);
            mDepthBufferId = ids[0];
            GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, mDepthBufferId);
            GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, width, height);
            GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, mDepthBufferId);
        } else {
            mDepthBufferId = 0;
        }
        // Rebinds the default frame buffer and no texture, so later GL calls on this context do
        // not land on the new objects by accident.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        BnBGLUtils.checkGlError("RenderBuffer");
    }

    /** One float channel a texel (no depth). */
    public static RenderBuffer prepareFrameBufferFloatSingleChannel(int width, int height) {
        return new RenderBuffer(width, height, false, GLES30.GL_R32F, GLES30.GL_RED, GLES20.GL_FLOAT);
    }

    /** One byte channel a texel (no depth). */
    public static RenderBuffer prepareFrameBufferByteSingleChannel(int width, int height) {
        return new RenderBuffer(width, height, false, GLES30.GL_R8, GLES30.GL_RED, GLES20.GL_UNSIGNED_BYTE);
    }

    public static RenderBuffer prepareFrameBuffer(Size size) {
        return prepareFrameBuffer(size.getWidth(), size.getHeight());
    }

    public static RenderBuffer prepareFrameBuffer(int width, int height) {
        // The factories that take only a size turn depth on.
        return prepareFrameBuffer(width, height, true);
    }

    public static RenderBuffer prepareFrameBuffer(int width, int height, boolean withDepth) {
        return new RenderBuffer(width, height, withDepth);
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getFrameBufferId() {
        return mFrameBufferId;
    }

    public int getTextureId() {
        return mTextureId;
    }

    public void release() {
        GLES20.glDeleteFramebuffers(1, new int[]{mFrameBufferId}, 0);
        GLES20.glDeleteTextures(1, new int[]{mTextureId}, 0);
        if (mDepthBufferId != 0) {
            GLES20.glDeleteRenderbuffers(1, new int[]{mDepthBufferId}, 0);
        }
    }
}
