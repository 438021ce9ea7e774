/*
 * Picks and configures MediaCodec video encoders and decoders and an AAC-type audio encoder from
 * the codecs the device reports. For video encoding, configureVideoEncoder calls
 * internalConfigureVideoEncoder, which asks createVideoEncoderCodec (backed by
 * findVideoEncoderCodec) for a codec, fits the size to that codec's limits and alignment, and
 * configures it. If a step fails, it adds that codec's name to an exclusion list and tries again.
 * Decoding looks up a decoder that handles the size and frame rate in either orientation. Audio
 * encoding steps through combinations of fallback values for the format keys until one
 * configuration succeeds.
 */
package ly.img.android.pesdk.backend.utils

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaFormat
import android.util.Log

import kotlin.math.roundToInt
import kotlin.reflect.KClass

import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.decoder.media.MediaCodecListCompat
import ly.img.android.pesdk.kotlin_extension.butMax
import ly.img.android.pesdk.kotlin_extension.butMin
import ly.img.android.pesdk.utils.PointerValue

object MediaUtils {

    object Video {

        // ---------------------------------------------------------------------------------------
        // --- Video encoder creation part -----------------------------------------------------------
        // ---------------------------------------------------------------------------------------

        private const val DEFAULT_MIME_TYPE = "video/avc"

        /**
         * Prefers the codec chosen by findVideoEncoderCodec and otherwise falls back to the
         * platform encoder for DEFAULT_MIME_TYPE, not for mimeType. The name that was tried goes
         * into codecNameReturn so the caller can exclude it after a failure. MIME_TYPE_ENCODER
         * marks the fallback. The fallback runs only when excludedCodecs is non-null and lacks
         * that marker, so a null list gives no fallback.
         */
        private fun createVideoEncoderCodec(
            mimeType: String,
            requiredWidth: Int,
            requiredHeight: Int,
            excludedCodecs: List<String>? = null,
            codecNameReturn: PointerValue<String>? = null
        ): MediaCodec? {
            val codecName = findVideoEncoderCodec(mimeType, requiredWidth, requiredHeight, excludedCodecs)
            var codec = codecName?.let {
                codecNameReturn?.value = codecName
                MediaCodec.createByCodecName(codecName)
            }
            // fall back to the default encoder, as long as it was not excluded before
            if (codec == null && excludedCodecs?.contains(MIME_TYPE_ENCODER) == false) {
                codecNameReturn?.value = MIME_TYPE_ENCODER
                codec = MediaCodec.createEncoderByType(DEFAULT_MIME_TYPE)
            }
            return codec
        }

        /**
         * Returns the first non-excluded encoder for mimeType that supports the exact size.
         * Failing that, it returns the encoder whose size, scaled down to its upper width and
         * height limits, covers the largest area. It returns null when no encoder lists the type.
         */
        private fun findVideoEncoderCodec(
            mimeType: String,
            requiredWidth: Int,
            requiredHeight: Int,
            excludedCodecs: List<String>? = null
        ): String? {
            val size = intArrayOf(requiredWidth, requiredHeight)
            val bestSize = intArrayOf(0, 0)
            val trySize = intArrayOf(0, 0)

            val codecNumber: Int = MediaCodecList.getCodecCount()
            var codecName: String? = null
            //check codecs for ability to encode
            if (codecNumber > 0) {

                //parse codecs
                var a = 0
                // A do-while is enough here, because the codecNumber > 0 check guarantees at least
                // one codec index.
                do {
                    val codecInfo = MediaCodecList.getCodecInfoAt(a)
                    //filter encoder
                    if (codecInfo.isEncoder && excludedCodecs?.contains(codecInfo.name) != true) {
                        var b = 0
                        val supportedTypes: Array<out String> = codecInfo.supportedTypes
                        while (b < supportedTypes.size) {
                            val type = supportedTypes[b]

                            //search selected mime type
                            if (type.equals(mimeType, ignoreCase = true)) {
                                val capabilities: MediaCodecInfo.CodecCapabilities = codecInfo.getCapabilitiesForType(mimeType)
                                val videoCapabilities = capabilities.videoCapabilities

                                //success, is resolution supported?
                                if (videoCapabilities.isSizeSupported(size[0], size[1])) {
                                    return codecInfo.name
                                } else {
                                    //try another resolution
                                    trySize[0] = size[0]
                                    trySize[1] = size[1]
                                    val widthLimit = videoCapabilities.supportedWidths.upper
                                    val heightLimit = videoCapabilities.supportedHeights.upper

                                    if (trySize[0] > widthLimit || trySize[1] > heightLimit) {
                                        val wRatio = trySize[0] / widthLimit.toFloat().butMin(1.0f)
                                        val hRatio = trySize[1] / heightLimit.toFloat().butMin(1.0f)
                                        // Scales the dimension that overshoots more to its limit
                                        // and keeps the aspect ratio. For example, 3840x2160
                                        // against limits 1920x1088 gives ratios 2.0 and about
                                        // 1.99, so width becomes 1920 and height becomes
                                        // 2160*1920/3840 = 1080.
                                        if (wRatio >= hRatio) {
                                            val oldWidth = trySize[0]
                                            trySize[0] = widthLimit
                                            trySize[1] = ((trySize[1] * widthLimit).toDouble() / oldWidth).roundToInt()
                                        } else {
                                            val oldHeight = trySize[1]
                                            trySize[1] = heightLimit
                                            trySize[0] = ((trySize[0] * heightLimit).toDouble() / oldHeight).roundToInt()
                                        }
                                    }

                                    // A strict comparison means that, among codecs with equal
                                    // area, the one listed first stays chosen.
                                    if (trySize[0] * trySize[1] > bestSize[0] * bestSize[1]) {
                                        bestSize[0] = trySize[0]
                                        bestSize[1] = trySize[1]
                                        codecName = codecInfo.name
                                    }
                                }
                            }
                            ++b
                        }
                    }
                } while (++a < codecNumber)
            }

            //best matching codec, or null
            return codecName

        }

        /**
         * Runs until a codec configures or no new codec name can be excluded. codecNameReturn
         * keeps its value across rounds. If a round finds no codec, the name from the previous
         * round is already excluded, so the exception is rethrown and the loop ends. After the
         * named codecs, the MIME_TYPE_ENCODER fallback is excluded, and the next round throws the
         * RuntimeException below.
         */
        private fun internalConfigureVideoEncoder(
            width: Int, height: Int,
            bitRate: Int, frameRate: Int,
            iFrameIntervalInSeconds: Int, mimeType: String,
            orientationHint: Int
        ): VideoEncoderInfo {
            val excluded = ArrayList<String>()
            val codecNameReturn = PointerValue<String>(null)

            // retry with the next codec until one can be configured
            while (true) {
                var mediaCodec: MediaCodec? = null
                try {
                    //create codec
                    mediaCodec = createVideoEncoderCodec(mimeType, width, height, excluded, codecNameReturn)

                    if (mediaCodec == null) {
                        throw java.lang.RuntimeException("This device does not support video encoding, " + "this is against the AOSP CTS requirements.")
                    }
                    // find compatible size and configuration for format
                    val capabilities: MediaCodecInfo.CodecCapabilities = mediaCodec.codecInfo.getCapabilitiesForType(mimeType)
                    val videoCapabilities: MediaCodecInfo.VideoCapabilities = capabilities.videoCapabilities

                    val minWidth = videoCapabilities.supportedWidths.lower
                    val maxWidth = videoCapabilities.supportedWidths.upper

                    // align the width to the codec's width alignment, limited by the maximum width
                    val widthAlignment = videoCapabilities.widthAlignment
                    // A width below half the alignment rounds down to a multiple, which is 0. Any
                    // other width rounds up to the next multiple: 1080 with alignment 16 gives
                    // 1080 % 16 = 8, so 1080 + 8 = 1088. A width that is already aligned is
                    // unchanged because of the trailing % widthAlignment.
                    val alignedWidth = if (width.toFloat() / widthAlignment < 0.5) {
                        width - width % widthAlignment
                    } else {
                        width + (widthAlignment - width % widthAlignment) % widthAlignment
                    }
                    val targetWidth = maxWidth.butMax(alignedWidth)

                    // search the width whose supported height comes closest to the source aspect ratio
                    val sourceAspectRatio = width.toFloat() / height.toFloat()
                    var nextWidth = width
                    var nextHeight = height
                    var bestDistance = Float.MAX_VALUE
                    // Walks from the widest candidate downward in alignment steps. Because the
                    // comparison is strict, the widest width wins a tie. Example for 1920x1080
                    // with alignment 16: width 1920 gives height 1080, aligned to 1088, distance
                    // |1920/1088 - 1.7778| ≈ 0.013. Width 1904 gives 1071, aligned to 1072,
                    // distance ≈ 0.0017, so 1904x1072 replaces it if the codec allows that height.
                    for (currentWidth in targetWidth downTo minWidth step videoCapabilities.widthAlignment) {
                        val heightForCurrentWidth = (currentWidth.toFloat() / sourceAspectRatio).roundToInt()
                        val heightAlignment = videoCapabilities.heightAlignment
                        val alignedHeight = if (heightForCurrentWidth.toFloat() / heightAlignment < 0.5) {
                            heightForCurrentWidth - heightForCurrentWidth % heightAlignment
                        } else {
                            heightForCurrentWidth + (heightAlignment - heightForCurrentWidth % heightAlignment) % heightAlignment
                        }
                        // getSupportedHeightsFor throws for a width the codec does not accept. The
                        // catch below then excludes this codec and retries with another.
                        val supportedHeight = videoCapabilities.getSupportedHeightsFor(currentWidth).clamp(alignedHeight)
                        val distance = Math.abs(currentWidth.toFloat() / supportedHeight - sourceAspectRatio)
                        if (bestDistance > distance) {
                            nextHeight = supportedHeight
                            nextWidth = currentWidth
                            bestDistance = distance
                        }
                    }

                    //clamp bit rate to the supported range
                    val clampedBitRate = bitRate.let { videoCapabilities.bitrateRange.clamp(it) }

                    //create format
                    val format = MediaFormat.createVideoFormat(mimeType, nextWidth, nextHeight)
                    // COLOR_FormatSurface means the encoder takes input from a Surface instead of
                    // byte buffers.
                    format.setInteger(
                        MediaFormat.KEY_COLOR_FORMAT,
                        MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface
                    )

                    format.setInteger(
                        MediaFormat.KEY_BIT_RATE,
                        clampedBitRate
                    )

                    format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate)
                    format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameIntervalInSeconds)
                    // Any exception from configure, or from the capability queries above, is
                    // caught below. The codec is released before the next attempt.
                    mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
                    return VideoEncoderInfo(mediaCodec, format, orientationHint)
                } catch (e: Exception) {
                    e.printStackTrace()
                    mediaCodec?.release()
                    val codecName = codecNameReturn.value
                    if (codecName != null && !excluded.contains(codecName)) {
                        excluded += codecName
                    } else {
                        throw e
                    }
                }
            }
        }

        /**
         * Width, height and pixelCount are read from the format when the object is built. A later
         * change to format does not update them. rotation is the orientation hint passed through,
         * 0 or 90 from configureVideoEncoder.
         */
        class VideoEncoderInfo(
            val codec: MediaCodec,
            val format: MediaFormat,
            val rotation: Int = 0
        ) {
            val width: Int = format.getInteger(MediaFormat.KEY_WIDTH)
            val height: Int = format.getInteger(MediaFormat.KEY_HEIGHT)
            val pixelCount: Int = width * height
            val isRotated: Boolean = rotation != 0
        }

        /**
         * Set up video encoder and configuration.
         *
         * @param width         requested width of the output video
         * @param height        requested height of the output video
         * @param bitRate       target bitrate (goal)
         * @param frameRate     desired frame rate (goal)
         * @param allowRotation also try the rotated orientation
         */
        fun configureVideoEncoder(
            width: Int, height: Int,
            bitRate: Int, frameRate: Int, iFrameIntervalInSeconds: Int,
            mimeType: String = DEFAULT_MIME_TYPE,
            allowRotation: Boolean = false
        ): VideoEncoderInfo {
            // With allowRotation, two encoders are configured, one for width x height and one for
            // the swapped size with hint 90. The one with fewer pixels is released. On a tie the
            // original orientation is kept because the comparison is strict.
            val originOrientation = internalConfigureVideoEncoder(width, height, bitRate, frameRate, iFrameIntervalInSeconds, mimeType, 0)
            if (!allowRotation) {
                return originOrientation
            }
            val rotatedOrientation = internalConfigureVideoEncoder(height, width, bitRate, frameRate, iFrameIntervalInSeconds, mimeType, 90)

            // Return the one with more pixels
            return if (originOrientation.pixelCount < rotatedOrientation.pixelCount) {
                originOrientation.codec.release()
                rotatedOrientation
            } else {
                rotatedOrientation.codec.release()
                originOrientation
            }

        }

        // ---------------------------------------------------------------------------------------
        // --- Video decoder creation part -----------------------------------------------------------
        // ---------------------------------------------------------------------------------------

        /**
         * Creates a video decoder for the given format
         */
        fun createVideoDecoderCodec(
            videoFormat: VideoSource.FormatInfo,
            excludedCodecs: List<String>? = null
        ): MediaCodec {
            // Any exclusion list is passed to the search only. The fallback by type does not honor
            // it.
            var decoder: MediaCodec

            //find a decoder codec matching the video format
            var codecName: String? = findVideoDecoderCodec(
            videoFormat.mimeType,
            videoFormat.width,
            videoFormat.height,
            videoFormat.frameRate,
            excludedCodecs
            )

            //if none was found, fall back to the default decoder for the mime type
            if (codecName != null) {
                Log.i("VESDK", codecName + "Used codec is ")
                decoder = MediaCodec.createByCodecName(codecName)
            } else {
                decoder = MediaCodec.createDecoderByType(videoFormat.mimeType)
            }
            return decoder
        }

        /**
         * Search and return codec name that can be used to decode video stream with given parameters
         */
        fun findVideoDecoderCodec(
            mimeType: String,
            requiredWidth: Int,
            requiredHeight: Int,
            frameRate: Double,
            excludedCodecs: List<String>? = null
        ): String? {
            val codecNumber: Int = MediaCodecListCompat.getCodecCount()
            var codecName: String? = null
            //check codecs for ability to play
            if (codecNumber > 0) {

                //parse codecs
                var a = 0
                while (a < codecNumber) {
                    val codecInfo: MediaCodecInfo = MediaCodecListCompat.get(a)
                    //filter decoder
                    if (!codecInfo.isEncoder && excludedCodecs?.contains(codecInfo.name) != true) {
                        var b = 0
                        val supportedTypes = codecInfo.supportedTypes
                        while (b < supportedTypes.size) {
                            val type = supportedTypes[b]

                            //search selected mime type
                            if (type.equals(mimeType, ignoreCase = true)) {
                                val capabilities: MediaCodecInfo.CodecCapabilities = codecInfo.getCapabilitiesForType(mimeType)
                                val videoCapabilities: MediaCodecInfo.VideoCapabilities = capabilities.videoCapabilities

                                //success, is resolution supported?
                                if (videoCapabilities.areSizeAndRateSupported(requiredWidth, requiredHeight, frameRate) ||
                                //Check also the rotated size
                                    videoCapabilities.areSizeAndRateSupported(requiredHeight, requiredWidth, frameRate)
                                ) {
                                    codecName = codecInfo.name
                                    return codecName
                                } else {
                                    //remember the first codec whose size limits fit as fallback
                                    if (codecName == null) {
                                        val widthLimit = videoCapabilities.supportedWidths.upper
                                        val heightLimit = videoCapabilities.supportedHeights.upper
                                        if (widthLimit >= requiredWidth && heightLimit >= requiredHeight) {
                                            codecName = codecInfo.name
                                        }
                                    }
                                }
                            }
                            ++b
                        }
                    }
                    ++a
                }
            }

            //matching codec, fallback codec or null
            return codecName
        }
    }

    object Audio {
        const val AUDIO_MIME_TYPE = "audio/mp4a-latm"

        /**
         * Lists the values to try for one format key, in order. The type selects setString or
         * setInteger. A null entry leaves the key unset for that try.
         */
        class AutoFallbackRule(
            val type: KClass<*>,
            vararg val fallbacks: Any?
        )

        /**
         * Fallback counts are 1, 2, 2, 1 and 1. Each key also has the option of the best format's
         * own value, so there are 2*3*3*2*2 = 72 combinations.
         */
        private var autoFormatRules = arrayOf(
            "mime" to AutoFallbackRule(String::class, AUDIO_MIME_TYPE),
            MediaFormat.KEY_SAMPLE_RATE to AutoFallbackRule(Int::class, 48000, 44100),
            MediaFormat.KEY_CHANNEL_COUNT to AutoFallbackRule(Int::class, 2, 1),
            MediaFormat.KEY_CHANNEL_MASK to AutoFallbackRule(Int::class, null),
            MediaFormat.KEY_BIT_RATE to AutoFallbackRule(Int::class, 128_000)
        )

        /**
         * A vararg given just null still counts as one fallback, as the channel-mask rule shows.
         */
        private fun getTryCount(index: Int) = autoFormatRules[index].second.fallbacks.size

        // index into the fallbacks of the given rule for this try, -1 means the value of the best format
        private fun getTryIndex(current: Int, index: Int): Int {
            val count = getTryCount(index)
            var step = 1
            if (index > 0) for (i in 0..index - 1) {
                step *= getTryCount(i) + 1
            }
            return (current / step % (count + 1)) - 1
        }

        /**
         * Try 0 copies every key from bestAudioFormat. Later tries swap in fallback values per key
         * until an encoder configures. getInteger throws if bestAudioFormat lacks a key, and that
         * only drops the current try. If all 72 tries fail, IllegalStateException is thrown.
         */
        fun configureMatchingEncoderFor(bestAudioFormat: MediaFormat): MediaCodec {
            var tryCount = 1
            for (i in 0..autoFormatRules.size - 1) tryCount *= getTryCount(i) + 1
            for (tryIndex in 0 until tryCount) {
                try {
                    val audioFormat = MediaFormat()
                    for (index in 0..autoFormatRules.size - 1) {
                        val (key, rule) = autoFormatRules[index]
                        val fallbackIndex = getTryIndex(tryIndex, index)

                        when (rule.type) {
                            String::class -> {
                                val stringPicker =
                                    if (fallbackIndex == -1) bestAudioFormat.getString(key) else rule.fallbacks[fallbackIndex]
                                if (stringPicker != null) audioFormat.setString(key, stringPicker as String?)
                            }
                            Int::class -> {
                                val integerPicker =
                                    if (fallbackIndex == -1) bestAudioFormat.getInteger(key) else rule.fallbacks[fallbackIndex]
                                if (integerPicker != null) audioFormat.setInteger(key, integerPicker as Int)
                            }
                            else -> {
                                throw NotImplementedError("AutoFallbackRule type is not implemented.")
                            }
                        }
                    }
                    // The mime key is set to AUDIO_MIME_TYPE whatever value the rules picked for
                    // it, so the format always matches the encoder created below.
                    audioFormat.setString(MediaFormat.KEY_MIME, AUDIO_MIME_TYPE)

                    audioFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 32768)

                    // The codec is created before configure. If configure fails, the codec is
                    // released here and the exception is rethrown to the outer catch, which moves
                    // on to the next try.
                    return MediaCodec.createEncoderByType(AUDIO_MIME_TYPE).also {
                        try {
                            it.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
                        } catch (e: Exception) {
                            it.release()
                            throw e
                        }
                    }
                } catch (e: Exception) {
                    if (!(tryIndex < tryCount)) break
                }
            }
            throw IllegalStateException("AudioEncoder not supported")
        }
    }

    /**
     * Recorded in place of a codec name when createVideoEncoderCodec falls back to the encoder
     * chosen by type. This lets the retry loop in internalConfigureVideoEncoder exclude that
     * fallback like any named codec.
     */
    const val MIME_TYPE_ENCODER = "[MIME_TYPE_ENCODER]"

}
