/*
 * Mixes PCM audio for a video composition: the audio of each composition part plus an optional
 * overlay track, placed on one global timeline that is measured in samples at the caller's rate.
 * Settings models are fetched lazily from the bound state handler. One PCMAudioData per part is
 * cached under a fair lock, and the overlay decoder is held in a SingletonReference. fillBuffer,
 * readData and seek each hold the composition's part-list read lock while they walk the parts, and
 * release frees every cached decoder and the scratch mix buffer.
 */
package ly.img.android.pesdk.backend.decoder.sound

import android.util.Log

import java.util.HashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

import ly.img.android.pesdk.annotations.OnEvent
import ly.img.android.pesdk.backend.encoder.MultiAudio
import ly.img.android.pesdk.backend.model.CompositionPart
import ly.img.android.pesdk.backend.model.config.AudioTrackAsset
import ly.img.android.pesdk.backend.model.state.AudioOverlaySettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.model.state.manager.StateHandlerBindable
import ly.img.android.pesdk.kotlin_extension.butMin
import ly.img.android.pesdk.utils.ConditionalCache
import ly.img.android.pesdk.utils.IPCMAudioData
import ly.img.android.pesdk.utils.PCMAudioData
import ly.img.android.pesdk.utils.SingletonReference
import ly.img.android.pesdk.utils.clamp

class AudioCompositionPCMData(override var stateHandler: StateHandler, val isForPreview: Boolean = true) : IPCMAudioData, StateHandlerBindable {

  val videoCompositionSettings: VideoCompositionSettings by lazy {
    stateHandler.getStateModel(VideoCompositionSettings::class.java)
  }
  val audioOverlaySettings: AudioOverlaySettings by lazy {
    stateHandler.getStateModel(AudioOverlaySettings::class.java)
  }
  val trimSettings: TrimSettings by lazy {
    stateHandler.getStateModel(TrimSettings::class.java)
  }

  /**
   * Keyed by the CompositionPart object itself; getPcm creates the entries, and
   * clearUnusedPcmCache or release frees them.
   */
  private val pcmCaches = HashMap<Any, PCMAudioData>()
  /**
   * Fair lock guarding pcmCaches, so concurrent callers share one decoder per part and acquire the
   * lock in arrival order.
   */
  private val cachesLock = ReentrantLock(true)

  /**
   * The first lambda reports the held decoder as stale when its source differs from the current
   * overlay source. The last lambda builds a new one, or yields null when no overlay is set. The
   * middle one releases an old instance.
   */
  private val audioOverlayPcm = SingletonReference({ t: PCMAudioData? ->
    t?.source != audioOverlay?.audioSource
  }, { it?.release() }, { PCMAudioData(audioOverlay?.audioSource ?: return@SingletonReference null, isForPreview) })


  /**
   * Scratch array that the parts and the overlay are read into before being mixed into the
   * caller's buffer.
   */
  private val mixBufferCache = ConditionalCache<ShortArray>()

  val audioOverlay: AudioTrackAsset? get() = audioOverlaySettings.audioOverlay

  /**
   * Offset of the part on the global timeline; firstIndex and lastIndex give its trimmed range
   * inside its own source, all at the same sample rate.
   */
  private fun indexShiftOf(it: CompositionPart, sampleRate: Int): Long {
    return PCMAudioData.nanoTimeToSampleIndex(it.globalStartInNano, sampleRate)
  }

  private fun firstIndex(it: CompositionPart, sampleRate: Int): Long {
    return PCMAudioData.nanoTimeToSampleIndex(it.trimStartInNano, sampleRate)
  }

  private fun lastIndex(it: CompositionPart, sampleRate: Int): Long {
    return PCMAudioData.nanoTimeToSampleIndex(it.trimEndInNano, sampleRate)
  }

  /**
   * Creates a part's decoder only on the first request; later calls return the cached one.
   */
  private fun getPcm(part: CompositionPart): PCMAudioData {
    return cachesLock.withLock {
      pcmCaches.getOrPut(part) {
        Log.i("audio", part.audioSource.fetchMetadata().title + "create PCM fetch this ")
        PCMAudioData(part.audioSource)
      }
    }
  }

  /**
   * Releases and drops every cached decoder, not only the removed part's; getPcm rebuilds any that
   * are still needed on next use.
   */
  @OnEvent("VideoCompositionSettings.VIDEO_REMOVED")
  fun clearUnusedPcmCache() = cachesLock.withLock {
    pcmCaches.forEach { (_, data) ->
      data.release()
    }
    pcmCaches.clear()
  }

  override fun fillBuffer(startIndex: Long, minIndex: Long, destinationSampleRate: Int) {
    videoCompositionSettings.acquirePartListReadLock()
    try {
      val videos = videoCompositionSettings.videos
      val minBufferIndex = PCMAudioData.nanoTimeToSampleIndex(minIndex, destinationSampleRate)
      videos.forEach {
        val first = firstIndex(it, destinationSampleRate)
        val last = lastIndex(it, destinationSampleRate)
        // Maps the global minimum into the part's source. At 48000 Hz, take a part that starts
        // globally at 2 s (96000), with a 1 s trim start (48000) and a minimum at 3 s (144000):
        // 144000 - 96000 + 48000 = 96000. Parts whose trimmed range ends at or before that index
        // are skipped.
        val fakeMin = minBufferIndex - indexShiftOf(it, destinationSampleRate) + first
        if (fakeMin < last) {
          getPcm(it).fillBuffer(startIndex, butMin(fakeMin, first), destinationSampleRate)
        }
      }

      val overlayShiftIndex = PCMAudioData.nanoTimeToSampleIndex(audioOverlaySettings.startInNanoseconds, destinationSampleRate)

      // The overlay's index is the global minimum minus the overlay's start, combined with 0
      // through butMin.
      audioOverlayPcm.value?.fillBuffer(startIndex, butMin(minBufferIndex - overlayShiftIndex, 0), destinationSampleRate)
    } finally {
      // In finally so the read lock is released even when a decoder throws.
      videoCompositionSettings.releasePartListReadLock()
    }
  }

  override fun readData(buffer: ShortArray, startIndex: Long, destinationSampleRate: Int, destinationOutputChannelCount: Int): Long {
    val audioLevel: Float = audioOverlaySettings.audioLevel
    val shiftInSample = trimSettings.startTimeInNanoseconds

    videoCompositionSettings.acquirePartListReadLock()
    try {
      val videos = videoCompositionSettings.videos
      // Below full level, the parts' own audio is mixed with the overlay; otherwise only the
      // overlay is read, straight into the caller's buffer.
      if (audioLevel < 1f) {
        val bufferScale = buffer.size

        // Reuse the cached mix buffer while its size still matches, otherwise replace it.
        val bound = mixBufferCache._bound
        // A buffer of a different length finalizes the old array and allocates a new one of
        // buffer.size shorts.
        val reuseCache = mixBufferCache.cache?.size == bufferScale
        bound.reuseCache = reuseCache
        val previous = bound.parent.cache
        val fakeBufferArray: ShortArray = if (previous != null && reuseCache) {
          previous
        } else {
          previous?.let(bound.parent.finalize)
          ShortArray(bufferScale).also { bound.parent.cache = it }
        }

        videos.forEach {
          val first = firstIndex(it, destinationSampleRate)
          val last = lastIndex(it, destinationSampleRate)
          val shiftedIndex = startIndex - indexShiftOf(it, destinationSampleRate) + first
          // Only parts whose trimmed range contains the current position are read; each read
          // overwrites the scratch array, which is then mixed into buffer.
          if (first <= shiftedIndex && shiftedIndex <= last) {
            getPcm(it).readData(fakeBufferArray, shiftedIndex, destinationSampleRate, destinationOutputChannelCount)
            MultiAudio.mixSample(buffer, fakeBufferArray)
          }
        }

        // Here the overlay's offset is its start minus the trim start, and audioLevel is passed to
        // mixSample with the scratch data.
        if (audioLevel >= -1) {
          audioOverlayPcm.value?.let { overlayPcm ->
            val overlayShiftIndex = PCMAudioData.nanoTimeToSampleIndex(audioOverlaySettings.startInNanoseconds - shiftInSample, destinationSampleRate)
            overlayPcm.readData(fakeBufferArray, startIndex + overlayShiftIndex, destinationSampleRate, destinationOutputChannelCount)
            MultiAudio.mixSample(buffer, fakeBufferArray, audioLevel)
          }
        }
      } else {
        val overlayShiftIndex = PCMAudioData.nanoTimeToSampleIndex(audioOverlaySettings.startInNanoseconds, destinationSampleRate)

        audioOverlayPcm.value?.readData(buffer, startIndex + overlayShiftIndex, destinationSampleRate, destinationOutputChannelCount)
      }
    } finally {
      videoCompositionSettings.releasePartListReadLock()
    }


    // Advances by frames, not shorts: a 2048-short buffer with 2 channels moves the index by 1024.
    return startIndex + (buffer.size / destinationOutputChannelCount)
  }

  /**
   * Unlike clearUnusedPcmCache, this also frees the mix buffer and destroys the overlay decoder.
   */
  override fun release() {
    mixBufferCache.release()
    audioOverlayPcm.forceDestroy()
    pcmCaches.forEach { (_, data) ->
      data.release()
    }
    pcmCaches.clear()
  }

  override fun seek(startTimeInNano: Long) {
    videoCompositionSettings.acquirePartListReadLock()
    try {
      videoCompositionSettings.videos.forEach {
        // Parts that end before the target time are left as they are. The others get the target
        // converted to their own presentation time and clamped to their trim range.
        if (startTimeInNano <= it.globalEndInNano) {
          val shiftedTime = it.getInternalPresentationTimeInNano(startTimeInNano)
          getPcm(it).seek(clamp(shiftedTime, it.trimStartInNano, it.trimEndInNano))
        }
      }
      // The overlay seeks to the target time measured from the overlay's own start, combined with
      // 0 through butMin.
      audioOverlayPcm.value?.seek(butMin(startTimeInNano - audioOverlaySettings.startInNanoseconds, 0))
    } finally {
      videoCompositionSettings.releasePartListReadLock()
    }
  }
}
