package ly.img.android.pesdk.backend.encoder.video

/** An encoder that writes one track into a [NativeMediaMuxer]. */
interface CodecEncoder {
    fun start()

    fun stop()

    /** Ends the input: the encoder writes what it holds and then the end of its track. */
    fun signalEndOfInputStream()

    /** Adds the track of the source it copies; an encoder that copies no source has nothing to add. */
    fun startCopyMode() {}
}
