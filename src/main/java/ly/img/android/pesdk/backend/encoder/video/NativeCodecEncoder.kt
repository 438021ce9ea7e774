/*
 * Moves compressed samples into one track of a NativeMediaMuxer in one of two ways: a MediaCodec
 * encoder whose output a background loop drains, or samples pulled straight from a MediaDecoder.
 * The drain loop in drainEncoder waits for the codec's output format, registers the track, then
 * writes each output buffer until an end-of-stream buffer is seen. In copy mode, startCopyMode
 * registers the track and copySourceSample writes source samples directly. decodeSourceFrame
 * instead feeds raw source data into the codec's input, shifted by startAtNanosecond. start must
 * run before any draining happens, and stop ends the loop and releases the codec and the source.
 */
package ly.img.android.pesdk.backend.encoder.video

import android.media.MediaCodec
import android.util.Log

import java.nio.ByteBuffer

import ly.img.android.pesdk.backend.decoder.MediaDecoder
import ly.img.android.pesdk.backend.decoder.media.InputBufferCompat
import ly.img.android.pesdk.backend.decoder.media.OutputBufferCompat
import ly.img.android.pesdk.utils.SingletonReference
import ly.img.android.pesdk.utils.TerminableLoop
import ly.img.android.pesdk.utils.TerminableThread

class NativeCodecEncoder(
  private val muxer: NativeMediaMuxer,
  private var codec: MediaCodec,
  private var startAtNanosecond: Long = 0,
  private var endAtNanosecond: Long = Long.MAX_VALUE,
  private val copySource: MediaDecoder? = null
) : CodecEncoder {

  companion object {
    private const val DEBUG = false
    /**
     * A zero timeout makes dequeueOutputBuffer return at once, so drainEncoder polls rather than
     * blocks.
     */
    private const val TIMEOUT_IN_MICROSECONDS: Long = 0
    /**
     * Used only to make the first copied sample a key frame.
     */
    private const val BUFFER_FLAG_KEY_FRAME = 0x00000001
  }

  /**
   * Stays -1 until muxer.addTrack returns an index, either from a format change or from
   * startCopyMode.
   */
  private var trackIndex: Int = -1

  private var encoderAskToStop: Boolean = false
  private var endOfStreamIsFlushed = false
  private var endOfStreamIsSent = false

  private var bufferInfo = MediaCodec.BufferInfo()
  private var encoderOutputBuffers = OutputBufferCompat(codec)
  private var encoderInputBuffersLazy = lazy { InputBufferCompat(codec) }
  private val encoderInputBuffers: InputBufferCompat get() = encoderInputBuffersLazy.value
  private var sampleBuffer: ByteBuffer? = null

  /**
   * Set to the latest drained output time, rounded up within its microsecond. For example, 5000 µs
   * becomes 5,000,999 ns, and copySourceSample divides it back to a 5000 µs lower bound.
   */
  private var encodedPresentationTimeInNanoseconds = -1L

  /**
   * The thread runs drainEncoder. stop destroys it, so a later start uses a new one.
   */
  private val terminableThread = SingletonReference {
    TerminableThread("Encoder ${System.nanoTime()}", this::drainEncoder)
  }

  init {
    // Registers with the muxer on construction.
    muxer.addEncoder(this)
  }

  fun drainEncoder(loop: TerminableLoop) {
    while (loop.isAlive && !endOfStreamIsFlushed) {
      // Once the track exists but the muxer has not started, output stays queued in the codec
      // until it can be written. Before the track exists, polling goes on so that
      // INFO_OUTPUT_FORMAT_CHANGED can arrive.
      if (!muxer.muxerStarted && trackIndex != -1) {
        Thread.sleep(1)
        continue
      }

      val encoderOutputBufferIndex = codec.dequeueOutputBuffer(
        bufferInfo,
        TIMEOUT_IN_MICROSECONDS
      )

      when {
        encoderOutputBufferIndex >= 0 -> {
          val encoderOutputBuffer =
            encoderOutputBuffers[encoderOutputBufferIndex] ?: throw RuntimeException("EncoderOutputBuffer $encoderOutputBufferIndex was null.")
          encodedPresentationTimeInNanoseconds = bufferInfo.presentationTimeUs * 1000 + 999L
          if ((bufferInfo.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            // The codec config data was pulled out and fed to the muxer when we got
            // the INFO_OUTPUT_FORMAT_CHANGED status.  Ignore it.
          } else if (bufferInfo.size != 0 || (bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            // An empty end-of-stream buffer still goes to the muxer, which counts it to finish the file.
            encoderOutputBuffer.position(bufferInfo.offset)
            // Limits the write to the valid bytes the codec reported.
            encoderOutputBuffer.limit(bufferInfo.offset + bufferInfo.size)
            muxer.writeSampleData(
              trackIndex,
              encoderOutputBuffer,
              bufferInfo
            )
          }
          // Hands the buffer back to the codec after the write so the codec can refill it.
          codec.releaseOutputBuffer(
            encoderOutputBufferIndex,
            false
          )
          if ((bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            // reached end of stream
            endOfStreamIsFlushed = true
          }
        }
        encoderOutputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER -> {
          // The loop ends only when a stop was requested and no output is pending, so queued
          // output is still written first.
          if (encoderAskToStop) {
            // no output available, but there is an encoderAskToStop -> call to stop Encoder
            loop.isAlive = false
          }
        }
        encoderOutputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED -> {
          // nothing to do
        }
        encoderOutputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
          val audioFormat = codec.outputFormat
          // Any codec's output format registers the track here, despite the audio naming.
          trackIndex = muxer.addTrack(audioFormat)
        }
        else -> {
          Log.w("Encoder", "unexpected result from audioEncoder.dequeueOutputBuffer: $encoderOutputBufferIndex")
        }
      }
    }
  }

  private fun release() {
    codec.stop()
    codec.release()
    copySource?.release()
  }

  /**
   * @param maxPresentationTimeInNanoseconds max time of frame to copy.
   *
   * @return the presentation time of the copied frame in nanoseconds.
   * Or -1 if there is no frame.
   * This can be the case if the last frame was copied.
   */
  fun copySourceSample(maxPresentationTimeInNanoseconds: Long = Long.MAX_VALUE): Long {
    // Not in copy mode
    if (copySource == null) return -1
    // Returns 0 rather than -1 while the muxer is not started, which tells the caller that copying
    // is not finished.
    if (!muxer.muxerStarted) return 0
    if (endOfStreamIsFlushed) return -1

    // The buffer is created once and reused on each call. Its absence marks the first write.
    var sampleBuffer = sampleBuffer
    var isFirstWrite = false
    if (sampleBuffer == null) {
      isFirstWrite = true
      sampleBuffer = copySource.createSampleBuffer()
      this.sampleBuffer = sampleBuffer
    }

    val minTimeInMicro = encodedPresentationTimeInNanoseconds / 1000
    var presentationTimeUs: Long
    // Because && binds before ||, samples are skipped while they are earlier than the last encoded
    // time and not end-of-stream. On the first write, samples are also skipped until a key frame
    // appears. For example, with a bound of 5000 µs and samples at 4000 and 5000 µs, the loop
    // stops at 5000.
    do {
      copySource.pullNextSampleData(sampleBuffer, bufferInfo)
      presentationTimeUs = bufferInfo.presentationTimeUs
    } while ((bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0
      && presentationTimeUs < minTimeInMicro || isFirstWrite && (bufferInfo.flags and BUFFER_FLAG_KEY_FRAME) == 0)

    val timeInNanosecond = presentationTimeUs * 1000
    // Example: with a max of 10,000,000 ns, a sample at 10,000 µs (10,000,000 ns) is not below the
    // max. It is written flagged as end-of-stream, and the method returns -1.
    val isInCopyTimeSpan = timeInNanosecond < maxPresentationTimeInNanoseconds
      && (bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0
    if (isInCopyTimeSpan.not()) {
      // End of the wanted part is reached
      // Write the current frame but set his flags to end of stream.
      bufferInfo.flags = bufferInfo.flags or MediaCodec.BUFFER_FLAG_END_OF_STREAM
      endOfStreamIsFlushed = true
    }

    try {
      muxer.writeSampleData(trackIndex, sampleBuffer, bufferInfo)
    } catch (e: IllegalStateException) {
      throw IllegalStateException()
    }
    return if (isInCopyTimeSpan) {
      timeInNanosecond
    } else {
      -1L
    }
  }

  /**
   * @param maxPresentationTimeInNanoseconds max time of frame to copy.
   */
  fun decodeSource(maxPresentationTimeInNanoseconds: Long, sendEndOfStream: Boolean = false) {
    while (decodeSourceFrame(maxPresentationTimeInNanoseconds, sendEndOfStream));
  }

  /**
   * @param maxPresentationTimeInNanoseconds max time of frame to copy.
   *
   * @return true if frame was copied, otherwise false.
   */
  fun decodeSourceFrame(maxPresentationTimeInNanoseconds: Long = Long.MAX_VALUE, sendEndOfStream: Boolean = false): Boolean {
    if (endOfStreamIsFlushed) return false

    // Keeps Long.MAX_VALUE if the callback returns before computing a time, which makes
    // isUnderTheMaxTime false.
    var presentationTimeInNanoseconds = Long.MAX_VALUE

    // Null only when there is no copy source, which makes the method return false.
    val isInCopyTimeSpan = copySource?.pullNextRawData { sourceInfo, rawData ->
      try {
        // Retries in 0.5 s waits until the codec frees an input buffer.
        var encoderInputIndex = codec.dequeueInputBuffer(500000)
        while (encoderInputIndex < 0) {
          encoderInputIndex = codec.dequeueInputBuffer(500000)
        }

        val input = encoderInputBuffers[encoderInputIndex]
        input?.clear()
        input?.put(rawData)

        if (input == null) return@pullNextRawData

        // Example: with startAtNanosecond at 2,000,000,000 and a source time of 2,500,000 µs,
        // sampleTime is 500,000 µs and presentationTimeInNanoseconds is 500,000,000.
        val sampleTime = sourceInfo.presentationTimeUs - startAtNanosecond / 1000
        val sampleTimeNano = sourceInfo.presentationTimeUs * 1000
        presentationTimeInNanoseconds = sampleTimeNano - startAtNanosecond

        // Frames before the start point are not queued.
        if (sampleTime < 0) return@pullNextRawData

        // A frame at or past endAtNanosecond is queued as end-of-stream, so the codec finishes its
        // output.
        if (sampleTimeNano >= endAtNanosecond) {
          sourceInfo.flags = sourceInfo.flags or MediaCodec.BUFFER_FLAG_END_OF_STREAM
        }

        codec.queueInputBuffer(encoderInputIndex, 0, rawData.size, sampleTime, sourceInfo.flags)
        // Recorded so that signalEndOfInputStream does not signal a second time.
        if ((sourceInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) endOfStreamIsSent = true
      } catch (ignore: Exception) {
      }
    }

    if (isInCopyTimeSpan == null) return false

    val isUnderTheMaxTime = presentationTimeInNanoseconds < maxPresentationTimeInNanoseconds

    // When asked, end-of-input is signalled once the source leaves its span or passes the max
    // time.
    if (sendEndOfStream && !(isInCopyTimeSpan && isUnderTheMaxTime)) {
      codec.signalEndOfInputStream()
    }

    return isInCopyTimeSpan && isUnderTheMaxTime
  }


  /**
   * The order matters: stop ends the old thread and releases the old codec. The buffer wrappers
   * are then rebuilt for the new codec before start launches a new drain thread. trackIndex is
   * kept.
   */
  fun hotChangeCodec(codec: MediaCodec) {
    stop()
    this.codec = codec
    encoderOutputBuffers = OutputBufferCompat(codec)
    encoderInputBuffersLazy = lazy { InputBufferCompat(codec) }
    start()
  }

  override fun signalEndOfInputStream() {
    // Skipped when end-of-stream was already queued through an input flag or already drained.
    if (!endOfStreamIsFlushed && !endOfStreamIsSent) {
      try {
        codec.signalEndOfInputStream()
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
  }

  override fun start() {
    // Cleared so the new drain loop does not exit on its first empty poll.
    encoderAskToStop = false
    codec.start()
    terminableThread.value.start()
  }

  override fun startCopyMode() {
    try {
      // Adds the track only once, so repeated calls reuse the index.
      if (trackIndex < 0) {
        trackIndex = muxer.addTrack(copySource!!.streamingFormat())
      }
    } catch (e: IllegalStateException) {
      throw IllegalStateException()
    }
  }

  override fun stop() {
    if (terminableThread.exists()) {
      // Set before terminating so the drain loop can exit once output runs dry. The codec and
      // source are released only inside destroy, after the thread is terminated.
      encoderAskToStop = true
      terminableThread.destroy {
        it.terminateSync(false)
        release()
      }
    }
  }
}
