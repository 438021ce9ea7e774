/*
 * Messages a decoder worker sends to the player, each carrying the worker and its decoded data;
 * SendDrawFrame also carries an initial presentation time in microseconds.
 */
package com.fenriro.sdk.playback.internal.avplayer.video

import com.fenriro.sdk.ve.processing.DecodedData
import com.fenriro.sdk.ve.processing.VideoDecoderWorker

internal sealed class PlayerMessage {
    data class SendDecodedData(
        override val worker: VideoDecoderWorker,
        override val data: DecodedData
    ) : PlayerMessage()

    data class SendDrawFrame(
        override val worker: VideoDecoderWorker,
        override val data: DecodedData,
        val initialPresentationTimeUs: Long
    ) : PlayerMessage()

    abstract val data: DecodedData
    abstract val worker: VideoDecoderWorker
}
