package com.fenriro.android.sdk.camera;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import com.fenriro.sdk.core.encoding.RecordingListenerHandler;
import com.fenriro.sdk.core.gl.EglCore;
import com.fenriro.sdk.core.gl.OffscreenSurface;
import com.fenriro.sdk.core.gl.RenderBuffer;
import com.fenriro.sdk.core.threads.BaseWorkThread;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Reads one captured frame off the render thread: shares the render thread's EGL context, reads
 * the frame buffer's pixels, hands the buffer back to the render thread to free, writes the photo
 * as JPEG to filePath and reports the pixels as a processed photo. One frame per thread; it shuts
 * down after it. Written from RenderThread's calls (the first commit lacks the class).
 */
class PhotoThread extends BaseWorkThread<PhotoHandler> {
    private static final String TAG = "PhotoThread";

    private final EglCore mShared;
    private final RenderMsgSender mRenderMsgSender;
    private final RecordingListenerHandler mListenerHandler;
    private final String mFilePath;

    private EglCore mEglCore;
    private OffscreenSurface mSurface;

    PhotoThread(EglCore shared, RenderMsgSender renderMsgSender, RecordingListenerHandler listenerHandler, String filePath) {
        super(TAG);
        mShared = shared;
        mRenderMsgSender = renderMsgSender;
        mListenerHandler = listenerHandler;
        mFilePath = filePath;
    }

    @Override
    public PhotoHandler constructHandler() {
        return new PhotoHandler(this);
    }

    @Override
    public void preRunInit() {
        mEglCore = new EglCore(mShared.getEGLContext(), 2);
        mSurface = new OffscreenSurface(mEglCore, 1, 1);
        mSurface.makeCurrent();
    }

    @Override
    public void postRunClear() {
        if (mSurface != null) {
            mSurface.release();
        }
        if (mEglCore != null) {
            mEglCore.release();
        }
    }

    void handleFrameCaptured(RenderBuffer frame) {
        final int width = frame.getWidth();
        final int height = frame.getHeight();
        final ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frame.getFrameBufferId());
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        mRenderMsgSender.sendFreeBuffer(frame);

        pixels.rewind();
        if (mFilePath != null) {
            final Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            photo.copyPixelsFromBuffer(pixels);
            pixels.rewind();
            try (FileOutputStream out = new FileOutputStream(mFilePath)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException e) {
                Log.w(TAG, "Cannot write photo " + mFilePath, e);
            }
        }
        mListenerHandler.sendPhotoProcessed(pixels, width, height);
        shutdown();
    }
}
