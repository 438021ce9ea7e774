package ly.img.android.pesdk.backend.encoder

/** Mixes PCM sample buffers (16 bit, interleaved) in place. */
object MultiAudio {

    /** Adds [other] to [buffer], clipped to the 16-bit range. */
    @JvmStatic
    fun mixSample(buffer: ShortArray, other: ShortArray) {
        for (i in 0 until minOf(buffer.size, other.size)) {
            buffer[i] = clip(buffer[i] + other[i].toFloat())
        }
    }

    /**
     * Mixes [other] into [buffer] with the balance [level] (-1..1, as AudioOverlaySettings.audioLevel): at 0
     * both at full volume, towards 1 [buffer] fades out, towards -1 [other] fades out; clipped to the 16-bit
     * range.
     */
    @JvmStatic
    fun mixSample(buffer: ShortArray, other: ShortArray, level: Float) {
        val bufferVolume = 1f - level.coerceIn(0f, 1f)
        val otherVolume = 1f + level.coerceIn(-1f, 0f)
        for (i in 0 until minOf(buffer.size, other.size)) {
            buffer[i] = clip(buffer[i] * bufferVolume + other[i] * otherVolume)
        }
    }

    private fun clip(value: Float): Short =
        value.coerceIn(Short.MIN_VALUE.toFloat(), Short.MAX_VALUE.toFloat()).toInt().toShort()
}
