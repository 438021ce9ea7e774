/*
 * Encodes the audio of a composition into one muxer track using two worker threads. The decode
 * thread reads PCM samples from AudioCompositionPCMData into the codec's input buffers, advancing
 * a sample index that begins at startAtNanosecond, and pauses once it reaches the limit set
 * through decodeSource. The encode thread drains encoded buffers, adds the track when the codec
 * reports its output format, and writes samples to the muxer until an end-of-stream buffer
 * arrives. Callers start, then keep raising the decode limit, then call signalEndOfInputStream,
 * and finally call stop, which also releases the codec and the PCM source.
 */
package ly.img.android.pesdk.backend.encoder.video

import android.media.AudioFormat
import android.media.MediaCodec
import android.media.MediaFormat
import android.util.Log

import java.nio.ShortBuffer
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock

import kotlin.concurrent.withLock

import ly.img.android.pesdk.backend.decoder.AudioSource
import ly.img.android.pesdk.backend.decoder.media.InputBufferCompat
import ly.img.android.pesdk.backend.decoder.media.OutputBufferCompat
import ly.img.android.pesdk.backend.decoder.sound.AudioCompositionPCMData
import ly.img.android.pesdk.backend.encoder.AudioCodec
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.kotlin_extension.get
import ly.img.android.pesdk.utils.ConditionalCache
import ly.img.android.pesdk.utils.FastArrayOp
import ly.img.android.pesdk.utils.SingletonReference
import ly.img.android.pesdk.utils.TerminableLoop
import ly.img.android.pesdk.utils.TerminableThread
import ly.img.android.pesdk.utils.convert

/**
 * Audio between startAtNanosecond and endAtNanosecond is encoded; timestamps given to the codec
 * are relative to startAtNanosecond, so the first buffer is stamped 0.
 */
internal class CompositionAudioEncoder(
    private val stateHandler: StateHandler,
    private val muxer: NativeMediaMuxer,
    private val codec: AudioCodec,
    private val startAtNanosecond: Long = 0L,
    private val endAtNanosecond: Long = Long.MAX_VALUE) : CodecEncoder {

  private var encoderAskToStop = false
  private var endOfStreamIsSent: Boolean = false
  private var endOfStreamIsFlushed: Boolean = false

  private var mediaFormat: MediaFormat = codec.format
  /**
   * Stays -1 until the codec reports its output format and the muxer returns a track.
   */
  private var trackIndex: Int = -1

  @Volatile
  var audioDecoderAskToStop: Boolean = false
  @Volatile
  var audioEncoderDone: Boolean = false
  /**
   * Upper bound on decoded composition time; written under audioDecoderSleepLock by decodeSource
   * and read by the decode thread.
   */
  var maxPresentationTimeInNanoseconds: Long = 0

  @Suppress("PrivatePropertyName")
  private var bufferInfo = MediaCodec.BufferInfo()

  private var sampleRate = mediaFormat.get(MediaFormat.KEY_SAMPLE_RATE, DEFAULT_SAMPLE_RATE)
  private var channelCount = mediaFormat.get(MediaFormat.KEY_CHANNEL_COUNT, DEFAULT_CHANNEL_COUNT)
  private val channelMask =
      mediaFormat.get(MediaFormat.KEY_CHANNEL_MASK, DEFAULT_CHANNEL_MASK)

  private var sampleBuffer = ConditionalCache<ShortArray>()
  private var encoderOutputBuffers = OutputBufferCompat(codec)
  private val encoderInputBuffers: InputBufferCompat by lazy { InputBufferCompat(codec) }

  private var encodedPresentationTimeInNanoseconds: Long = -1
  private var currentGlobalPresentationTimeNanoseconds: Long = startAtNanosecond
  private val pcmData = AudioCompositionPCMData(stateHandler, false)
  /**
   * Next sample index to read from the composition; readData returns the advanced index after each
   * buffer.
   */
  private var globalIndex = ly.img.android.pesdk.utils.PCMAudioData.nanoTimeToSampleIndex(startAtNanosecond, sampleRate)


  /**
   * Guards the decode thread's last check before sleeping, so a limit raised or a stop requested
   * from another thread cannot fall between that check and notifySleep.
   */
  private val audioDecoderSleepLock = ReentrantLock()

  private val decodeThread : SingletonReference<TerminableThread> = SingletonReference {
    TerminableThread("Decoder ${System.nanoTime()}") { loop ->
          while (loop.isAlive && !audioEncoderDone) {
            // False means the limit is reached or no further buffer was filled.
            if (!decodeSourceFrame(maxPresentationTimeInNanoseconds)) {
              // Try once more under the lock before sleeping, to decode the last available buffer.

              audioDecoderSleepLock.withLock {
                if (!decodeSourceFrame(maxPresentationTimeInNanoseconds)) {
                  // The encoder is marked done only after a stop request and a failed retry, which
                  // ends this loop.
                  if (audioDecoderAskToStop) {
                    audioEncoderDone = true
                  } else {
                    loop.notifySleep()
                  }
                }
              }
            }
          }
        }
  }

  private val encodeThread = SingletonReference {
      TerminableThread("Encoder ${System.nanoTime()}") {
        drainEncoder(it)
      }
  }

  /**
   * Fills at most one codec input buffer per call. Returns true while the current composition time
   * is still below the given limit, so callers keep decoding, and false once the limit is reached
   * or the end-of-stream buffer has been flushed.
   */
  private fun decodeSourceFrame(maxPresentationTimeInNanoseconds: Long = Long.MAX_VALUE, sendEndOfStream: Boolean = false): Boolean {
    if (endOfStreamIsFlushed) {
      return false
    }

    var hasToReturn = false

    try {
      // Waits up to half a second for a free input buffer; the timeout is in microseconds.
      val inputBufferIndex = codec.dequeueInputBuffer(500000L)
      if (inputBufferIndex >= 0) {

        val buffer = encoderInputBuffers[inputBufferIndex]

        var inputBuffer: ShortBuffer? = null
        var sampleCount = 0

        buffer?.apply {
          order(AudioSource.PCM_BYTE_ORDER)
          inputBuffer = asShortBuffer()

          inputBuffer?.let {
            it.clear()
            // Capacity of the short view, so one sample per 16-bit slot.
            sampleCount = it.capacity()
          }
        }

        if (inputBuffer != null) {
          // Reuse the cached sample array if it has the needed size (cleared), otherwise replace it.
          val boundCache = sampleBuffer._bound
          val cachedSamples = sampleBuffer.cache
          // The sample array is reused, and zeroed, only when its size equals this buffer's sample
          // count; otherwise the old array is finalized and a new one of exactly sampleCount is
          // made.
          boundCache.reuseCache = cachedSamples != null && cachedSamples.size == sampleCount
          if (boundCache.reuseCache) {
            boundCache.parent.cache?.let { FastArrayOp.clear(it) }
          }
          val parent = boundCache.parent
          var samples = parent.cache
          if (samples == null || !boundCache.reuseCache) {
            if (samples != null) {
              parent.finalize(samples)
            }
            samples = ShortArray(sampleCount)
            boundCache.parent.cache = samples
          }
          val tempBuf: ShortArray = samples
          globalIndex = pcmData.readData(tempBuf, globalIndex, sampleRate, channelCount)

          // Rewinds so the codec reads from the start of the buffer.
          inputBuffer.put(tempBuf).position(0)

          // Time at the end of the chunk just read, taken from the advanced index.
          val calcEncodingPresentationTimeUsFromIndex =
              ly.img.android.pesdk.utils.PCMAudioData.sampleIndexToNanoTime(globalIndex, sampleRate)

          var flag = 0

          // The chunk that reaches or passes the end time carries the end-of-stream flag.
          if (calcEncodingPresentationTimeUsFromIndex >= endAtNanosecond) {
            flag = MediaCodec.BUFFER_FLAG_END_OF_STREAM
          }

          // Size is in bytes, two per short sample. Example: start 2,000,000,000 ns and current
          // 2,500,000,000 ns give a timestamp of 500,000 µs.
          codec.queueInputBuffer(inputBufferIndex, 0, tempBuf.size * 2,
              currentGlobalPresentationTimeNanoseconds.minus(startAtNanosecond).convert(TimeUnit.NANOSECONDS, TimeUnit.MICROSECONDS), flag)

          if (flag == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
            endOfStreamIsSent = true
          }

          // The next chunk is stamped where this one ended.
          currentGlobalPresentationTimeNanoseconds = calcEncodingPresentationTimeUsFromIndex
        }
      }
    } catch (e: Exception) {
      // Errors are printed and the call goes on to the limit check, so the decode loop keeps
      // running.
      e.printStackTrace()
    }

    if (currentGlobalPresentationTimeNanoseconds < maxPresentationTimeInNanoseconds) {
      hasToReturn = true
    }

    if (sendEndOfStream && !hasToReturn) {
      endOfStreamIsSent = true
      codec.signalEndOfInputStream()
    }

    return hasToReturn
  }

  /**
   * Runs on the encode thread until an end-of-stream buffer is released or the loop is stopped.
   */
  private fun drainEncoder(loop: TerminableLoop) {
    while (loop.isAlive && !endOfStreamIsFlushed) {
      // Once a track exists, output is held back while the muxer reports it has not started.
      if (!muxer.muxerStarted && trackIndex != -1) {
        Thread.sleep(1)
        continue
      }

      // A timeout of 0 makes this poll without blocking.
      val outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 0)

      when {
        outputBufferIndex >= 0 -> {
          val encoderOutputBuffer = encoderOutputBuffers[outputBufferIndex]
              ?: throw RuntimeException("EncoderOutputBuffer $outputBufferIndex was null.")

          // Microseconds become nanoseconds at the last nanosecond of that microsecond, e.g. 1,000
          // µs gives 1,000,999 ns.
          encodedPresentationTimeInNanoseconds = bufferInfo.presentationTimeUs * 1000 + 999

          val isCodecConfig = bufferInfo.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0

          // Codec config buffers and empty buffers are not written as samples. The format reaches
          // the muxer through addTrack. An empty end-of-stream buffer still goes to the muxer,
          // which counts it to finish the file.
          if (!isCodecConfig && (bufferInfo.size != 0 || bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0)) {
            encoderOutputBuffer.apply {
              position(bufferInfo.offset)
              limit(bufferInfo.offset + bufferInfo.size)

              muxer.writeSampleData(trackIndex, this, bufferInfo)
            }
          }

          codec.releaseOutputBuffer(outputBufferIndex, false)

          val isEnd = bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0

          if (isEnd) {
            endOfStreamIsFlushed = true
          }
        }
        outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER -> {
          //No output available yet
          if (encoderAskToStop) {
            // After stop() has been called, a poll with no output ends the drain loop even without
            // end of stream.
            loop.isAlive = false
          }
        }
        outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED -> {
          // Nothing to do
        }
        outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
          val mediaFormat = codec.native.outputFormat
          // The track uses the codec's actual output format, which can differ from the configured
          // one.
          trackIndex = muxer.addTrack(mediaFormat)
        }
        else -> Log.w("Encoder", "unexpected result from audioEncoder.dequeueOutputBuffer: $outputBufferIndex")
      }
    }
  }

  init {
    muxer.addEncoder(this)
  }

  private fun release() {
    codec.apply {
      stop()
      release()
    }
    pcmData.release()
  }

  /**
   * Sets the presentation time up to which the decode thread may decode and wakes it up if it sleeps.
   */
  fun decodeSource(maxPresentationTimeInNanoseconds: Long) {
    // Holding the lock means the decode thread either sees the new limit in its locked retry or is
    // already asleep and gets woken.
    audioDecoderSleepLock.withLock {
      this.maxPresentationTimeInNanoseconds = maxPresentationTimeInNanoseconds
      decodeThread.ifExists?.awakeIfSleeping()
    }
  }

  override fun signalEndOfInputStream() {
    audioDecoderSleepLock.withLock {
      // Set under the lock so the decode thread's locked retry sees the request and marks itself
      // done instead of sleeping.
      audioDecoderAskToStop = true
    }

    // The decode thread is terminated through terminateSync before the codec is signalled directly
    // below.
    decodeThread.destroy {
      it.terminateSync(false)
    }

    // The codec is signalled here only if no queued buffer has carried the end-of-stream flag yet.
    if (!endOfStreamIsFlushed && !endOfStreamIsSent) {
      try {
        codec.signalEndOfInputStream()
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
  }

  override fun start() {
    // The codec is started before either thread begins using its buffers.
    codec.start()
    decodeThread.value.start()
    encodeThread.value.start()
  }

  override fun stop() {
    if (encodeThread.exists()) {
      encoderAskToStop = true
      // release runs inside the destroy callback after terminateSync on the encode thread, so the
      // codec is not stopped from within the drain loop.
      encodeThread.destroy {
        it.terminateSync(false)
        release()
      }
    }
  }

  companion object {

    private const val TIMEOUT_IN_MICROSECONDS = 0L

    @JvmField
    var DEFAULT_SAMPLE_RATE = 44100 // Hz
    @JvmField
    var DEFAULT_CHANNEL_COUNT = 2
    @JvmField
    var DEFAULT_CHANNEL_MASK = AudioFormat.CHANNEL_IN_STEREO

  }
}
