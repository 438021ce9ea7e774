package com.fenriro.sdk.core.gl;

import android.opengl.GLES20;

import com.fenriro.sdk.core.gl.draw.GLDrawTextureRGB;
import com.fenriro.sdk.core.params.FullImageDataParams;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * One pushed camera or video frame of a fixed size and pixel format, kept until it is drawn. A
 * pixel format of 1 is RGBA; for the others the first plane (luminance) is drawn.
 */
public final class FrameBundle {
    private final int mWidth;
    private final int mHeight;
    private final int mPixelFormat;
    private ByteBuffer mData;
    private long mTimeStamp = -1;
    private int mTexture;
    private GLDrawTextureRGB mDrawer;

    private FrameBundle(int width, int height, int pixelFormat) {
        mWidth = width;
        mHeight = height;
        mPixelFormat = pixelFormat;
    }

    public static FrameBundle prepare(int width, int height, int pixelFormat) {
        return new FrameBundle(width, height, pixelFormat);
    }

    public boolean isNotEqualsSizeAndFormat(int width, int height, int pixelFormat) {
        return width != mWidth || height != mHeight || pixelFormat != mPixelFormat;
    }

    public synchronized void pushFrameWithNumber(FullImageDataParams params, long timeStamp) {
        Buffer plane = params.getPlane0();
        if (plane instanceof ByteBuffer) {
            ByteBuffer source = ((ByteBuffer) plane).duplicate();
            source.rewind();
            if (mData == null || mData.capacity() < source.remaining()) {
                mData = ByteBuffer.allocateDirect(source.remaining());
            }
            mData.clear();
            mData.put(source);
            mData.flip();
        }
        mTimeStamp = timeStamp;
    }

    public synchronized void draw() {
        if (mData == null) {
            return;
        }
        if (mDrawer == null) {
            mTexture = BnBGLUtils.createTextureObject();
            mDrawer = new GLDrawTextureRGB(false);
        }
        int format = mPixelFormat == 1 ? GLES20.GL_RGBA : GLES20.GL_LUMINANCE;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexture);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, mWidth, mHeight, 0, format, GLES20.GL_UNSIGNED_BYTE, mData);
        mDrawer.draw(mTexture);
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public synchronized void release() {
        if (mDrawer != null) {
            mDrawer.release();
            BnBGLUtils.deleteTextures(mTexture);
            mDrawer = null;
        }
        mData = null;
    }
}
