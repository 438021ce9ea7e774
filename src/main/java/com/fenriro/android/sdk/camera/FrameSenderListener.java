package com.fenriro.android.sdk.camera;

import androidx.annotation.Nullable;

import java.nio.ByteBuffer;

/**
 * Receives each rendered camera frame as I420 planes while frame sending is on
 * ({@link CameraSdkManager#setSendFrames(boolean)}).
 */
public interface FrameSenderListener {

    void sendVideoFrameI420(ByteBuffer bufferY, int strideY,
                            ByteBuffer bufferU, int strideU,
                            ByteBuffer bufferV, int strideV,
                            int width, int height,
                            @Nullable Long timestampNs);
}
