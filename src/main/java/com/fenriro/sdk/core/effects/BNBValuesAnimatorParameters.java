package com.fenriro.sdk.core.effects;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BNBValuesAnimatorParameters {

    private static final int SIZE_OF_INT = Integer.SIZE / Byte.SIZE;
    private static final int SIZE_OF_LONG = Long.SIZE / Byte.SIZE;

    /**
     * Four longs and two ints: 4*8 + 2*4 = 40 bytes. The buffer is direct and in native byte
     * order.
     */
    private final ByteBuffer mBuffer = ByteBuffer.allocateDirect(4*SIZE_OF_LONG + 2*SIZE_OF_INT).order(ByteOrder.nativeOrder());

    /**
     * Animator parameters to create animation chain between particular frame range
     *
     * @param begin_frame Begin frame
     * @param end_frame End frame
     * @param duration Duration between start and end frame
     * @param pause_duration Pause duration between start and end frame
     * @param type Effect direction
     * @param is_triggered If set to true pause will be applied for parameters triggered by some actions
     */
    public BNBValuesAnimatorParameters(long begin_frame, long end_frame, long duration,
                                       long pause_duration, int type, boolean is_triggered) {
        mBuffer.putLong(begin_frame);
        mBuffer.putLong(end_frame);
        mBuffer.putLong(duration);
        mBuffer.putLong(pause_duration);
        mBuffer.putInt(type);
        // The put order fixes each field's offset: longs at 0, 8, 16 and 24, type at 32, and the
        // flag at 36 as 1 or 0.
        mBuffer.putInt(is_triggered ? 1 : 0);
        ((Buffer) mBuffer).rewind();
    }
    /**
     * Returns the same rewound buffer every time, not a copy.
     */
    public ByteBuffer getPacked() {
        return mBuffer;
    }
}
