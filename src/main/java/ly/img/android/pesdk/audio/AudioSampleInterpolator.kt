package ly.img.android.pesdk.audio

/**
 * Interpolates between the samples of one channel in interleaved sample data.
 */
class AudioSampleInterpolator(
  /** set the sample data */
  private var samples: ShortArray,
  /** set offset of the channel data */
  var offset: Int,
  /** set steps between each sample data */
  var steps: Int,
  var monotonicBuffer: FloatArray,
) {
  /** count of samples of the channel */
  private val sampleSize: Int = samples.size / steps

  /**
   * Interpolate between two given samples.
   *
   * @param x is the position between sample 0 and sampleCount-1, and can be a float value.
   */
  fun interpolate(x: Float): Short {
    if (sampleSize < 2) { // one sample or none
      return if (sampleSize == 0) 0 else samples[offset]
    }

    if (x <= 0) { // at the start
      return samples[offset]
    }

    if (x >= sampleSize - 1) { // at the end
      return samples[offset + (sampleSize - 1) * steps]
    }

    val intPos = x.toInt()
    // No float interpolation
    if (x == intPos.toFloat()) {
      return samples[offset + intPos * steps]
    }

    // Calculate the sample from float interpolation.
    val floatPos = x - intPos
    // Example: x = 2.25 gives intPos 2 and floatPos 0.25, so the result is 0.75 of sample 2 plus
    // 0.25 of sample 3. Each sample is read at offset + index * steps.
    val left = samples[offset + intPos * steps] * (1 - floatPos)
    val right = samples[offset + (intPos + 1) * steps] * floatPos

    // The blend lies between two Short values, so truncating toward zero keeps it within Short
    // range.
    return (left + right).toInt().toShort()
  }

  init {
    reloadData()
  }

  fun reloadData() {
  }
}
