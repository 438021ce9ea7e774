/*
 * Holds eight floats, read as four x/y pairs, both in an array and in a 32-byte native-order
 * direct FloatBuffer that renderers read. Each write copies the array into the buffer and rewinds
 * it, so a reader always starts at position 0. The buffer is handed out itself rather than copied,
 * so readers see later set calls.
 */
package com.fenriro.sdk.core.effects;

import android.graphics.PointF;

import com.fenriro.sdk.core.Copyable;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class RectParams implements RenderParamsProvider, Copyable<RectParams> {
    private final float[] mVertexes = new float[8];
    /**
     * 32 bytes hold exactly 8 four-byte floats, and native order lets native GL code read the
     * buffer directly.
     */
    private final FloatBuffer mFloatBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();

    public RectParams() {
        this(0, 0, 0, 0, 0, 0, 0, 0);
    }

    public RectParams(int top, int left, int right, int bottom, int top2, int left2, int right2, int bottom2) {
        this((float) top, (float) left, (float) right, (float) bottom, (float) top2, (float) left2, (float) right2, (float) bottom2);
    }

    /**
     * Each point fills two slots with x then y, so the values the parameter names call top, left,
     * right and bottom end up holding the first two points' coordinates.
     */
    public RectParams(PointF top, PointF left, PointF right, PointF bottom) {
        this(top.x, top.y, left.x, left.y, right.x, right.y, bottom.x, bottom.y);
    }

    public RectParams(float top, float left, float right, float bottom, float top2, float left2, float right2, float bottom2) {
        mVertexes[0] = top;
        mVertexes[1] = left;
        mVertexes[2] = right;
        mVertexes[3] = bottom;
        mVertexes[4] = top2;
        mVertexes[5] = left2;
        mVertexes[6] = right2;
        mVertexes[7] = bottom2;
        ((Buffer) mFloatBuffer.put(mVertexes)).rewind();
    }

    @Override
    public synchronized FloatBuffer getRenderParams() {
        return mFloatBuffer;
    }

    public void set(int top, int left, int right, int bottom, int top2, int left2, int right2, int bottom2) {
        set((float) top, (float) left, (float) right, (float) bottom, (float) top2, (float) left2, (float) right2, (float) bottom2);
    }

    @Override
    public RectParams createCopy() {
        // Builds the copy from the array, so it gets its own buffer and later changes to either
        // instance do not reach the other.
        return new RectParams(mVertexes[0], mVertexes[1], mVertexes[2], mVertexes[3], mVertexes[4], mVertexes[5], mVertexes[6], mVertexes[7]);
    }

    public void set(float top, float left, float right, float bottom, float top2, float left2, float right2, float bottom2) {
        mVertexes[0] = top;
        mVertexes[1] = left;
        mVertexes[2] = right;
        mVertexes[3] = bottom;
        mVertexes[4] = top2;
        mVertexes[5] = left2;
        mVertexes[6] = right2;
        mVertexes[7] = bottom2;

        // The put moves the buffer position to 8, and the rewind sets it back to 0 so
        // getRenderParams callers read all eight values.
        synchronized (this) {
            ((Buffer) mFloatBuffer.put(mVertexes)).rewind();
        }
    }
}
