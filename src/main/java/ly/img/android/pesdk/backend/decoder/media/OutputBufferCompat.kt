package ly.img.android.pesdk.backend.decoder.media

import android.media.MediaCodec
import java.nio.ByteBuffer
import ly.img.android.pesdk.backend.encoder.AudioCodec

/** The output buffers of a codec, by the index that dequeueOutputBuffer gave. */
class OutputBufferCompat(private val codec: MediaCodec) {
    constructor(codec: AudioCodec) : this(codec.native)

    operator fun get(index: Int): ByteBuffer? = codec.getOutputBuffer(index)
}
