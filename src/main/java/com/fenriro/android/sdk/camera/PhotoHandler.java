package com.fenriro.android.sdk.camera;

import android.os.Message;
import android.util.Log;

import com.fenriro.sdk.core.gl.RenderBuffer;
import com.fenriro.sdk.core.threads.WeakHandler;

/**
 * Messages to the photo thread. Written from RenderThread's calls (the first commit lacks the
 * class).
 */
class PhotoHandler extends WeakHandler<PhotoThread> {
    private static final String TAG = "PhotoHandler";

    private static final int MSG_SHUTDOWN = 0;
    private static final int MSG_FRAME_CAPTURED = 1;

    PhotoHandler(PhotoThread thread) {
        super(thread);
    }

    public void sendShutDown() {
        sendMessage(obtainMessage(MSG_SHUTDOWN));
    }

    public void sendFrameCaptured(RenderBuffer frame) {
        sendMessage(obtainMessage(MSG_FRAME_CAPTURED, frame));
    }

    @Override
    public void handleMessage(Message msg) {
        final PhotoThread thread = getThread();
        if (thread == null) {
            Log.w(TAG, "Empty photo thread");
            return;
        }
        switch (msg.what) {
            case MSG_SHUTDOWN:
                thread.shutdown();
                break;
            case MSG_FRAME_CAPTURED:
                thread.handleFrameCaptured((RenderBuffer) msg.obj);
                break;
            default:
                throw new RuntimeException("unknown message " + msg.what);
        }
    }
}
