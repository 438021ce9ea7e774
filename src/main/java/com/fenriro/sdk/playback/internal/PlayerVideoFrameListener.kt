/*
 * Declares the callback that receives decoded video frames, either as one RGB texture or as YUV
 * textures plus a byte buffer; the frame passed may be null.
 */
package com.fenriro.sdk.playback.internal

import com.fenriro.sdk.ve.media.DecodeParams
import java.nio.ByteBuffer

interface PlayerVideoFrameListener {

    /**
     * The private constructor limits subclasses to the two nested here.
     */
    sealed class Frame private constructor(
        val params: DecodeParams
    ) {
        class Rgb(
            val tex: Int,
            params: DecodeParams
        ) : Frame(params)

        class Yuv(
            val textures: IntArray,
            val data: ByteBuffer,
            params: DecodeParams
        ) : Frame(params)
    }

    fun onBeginVideoFrameReceive()
    fun onVideoFrameReceived(frame: Frame?)
}
