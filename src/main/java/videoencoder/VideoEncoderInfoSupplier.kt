/*
 * Builds the encoder info for one set of video settings and stores it on the encoder so later get
 * calls reuse it. On a cache miss, get resolves camera profiles for the size and passes them, with
 * the video spec, through p0_2.c and p0_2.b into the factory taken from the encoder config. The
 * result is then checked against the encoder's reported widths and heights. When InvalidSizeQuirk
 * is present or the size fails the check, the info is wrapped in EncoderInfoWrapper before
 * caching.
 */
package videoencoder

import android.util.Range
import android.util.Size
import androidx.core.util.Supplier
import camera.Logger
import cameraimpl.CameraInfoHolder
import cameraimpl.CameraInfoInternal
import cameraimpl.DynamicRange
import encoder.EncoderInfo
import java.util.Objects
import kotlin.jvm.internal.p0_2
import quirk.InvalidSizeQuirk
import quirk.Quirks
import videoconfig.VideoEncoderConfig
import workaround.EncoderInfoWrapper

/** Resolves the encoder info for the given video settings once and caches it on the encoder. */
class VideoEncoderInfoSupplier(
        @JvmField val videoEncoder: VideoEncoderImpl,
        @JvmField val config: VideoEncoderConfig,
        @JvmField val cameraInfo: CameraInfoHolder,
        @JvmField val dynamicRange: DynamicRange,
        @JvmField val videoSpec: VideoSpec,
        @JvmField val size: Size,
        @JvmField val fps: Range<Int>,
    ) : Supplier<EncoderInfo?> {

        override fun get(): EncoderInfo? {
            // This runs before the cache check, so a config without the factory option throws
            // NullPointerException even when cached info exists. The profiles resolver below is
            // likewise built on every call.
            val infoFactory = Objects.requireNonNull(
                config.config.retrieveOption(VideoEncoderConfig.FACTORY_OPTION)
            )

            val profilesResolver = ProfilesResolver(
                cameraInfo.cameraInfo as CameraInfoInternal
            )

            // The cache lives on the encoder, so suppliers sharing that encoder see the same info.
            // A null here means nothing has been cached yet.
            var encoderInfo: EncoderInfo? = videoEncoder.cachedInfo

            if (encoderInfo == null) {
                val chosenProfiles = profilesResolver.resolve(size)

                val videoProfile = p0_2.c(videoSpec, chosenProfiles)

                val quirks = videoSpec.quirks

                encoderInfo = infoFactory.apply(
                    p0_2.b(
                        videoProfile,
                        dynamicRange,
                        quirks,
                        size,
                        fps
                    )
                )

                // A null result from the factory is returned without caching, so the next call
                // tries again.
                if (encoderInfo != null) {
                    val invalidSizeQuirkIsUsed =
                        Quirks.get(InvalidSizeQuirk::class.java) != null
                    var isSizeSupported = false
                    // With the quirk present, the check is skipped and isSizeSupported stays
                    // false, but the fallback flag below excludes that case.
                    if (!invalidSizeQuirkIsUsed) {
                        isSizeSupported = encoderInfo.supportedWidths.contains(size.width) &&
                                encoderInfo.supportedHeights.contains(size.height)

                        // The separate width and height lists can each contain the size while the
                        // pair is invalid. For example, 1920x1080 with 1920 and 1080 both listed
                        // still fails if 1080 is not among the heights allowed for width 1920.
                        if (isSizeSupported) {
                            try {
                                isSizeSupported = (encoderInfo.getSupportedHeightsFor(size.width)
                                    .contains(size.height)
                                        && encoderInfo.getSupportedWidthsFor(size.height)
                                    .contains(size.width))
                            } catch (e: IllegalArgumentException) {
                                // An IllegalArgumentException from either lookup is logged and
                                // treated as an unsupported size.
                                Logger.d(
                                    "VideoEncoderInfoWrapper",
                                    "size is not supported",
                                    e
                                )
                                isSizeSupported = false
                            }
                        }
                    }

                    // True only when the size was actually checked and failed. The warning then
                    // logs the reported width and height ranges.
                    val needFallbackEncoderInfo = !invalidSizeQuirkIsUsed && !isSizeSupported
                    if (needFallbackEncoderInfo) {
                        Logger.w(
                            "VideoEncoderInfoWrapper",
                            String.format(
                                "Detected that the device does not support a size %s that should be " +
                                        "valid in widths/heights = %s/%s", size, encoderInfo.supportedWidths,
                                encoderInfo.supportedHeights
                            )
                        )
                    }
                    // Wrap when the quirk applies or the reported sizes are inconsistent.
                    val needWrapEncoderInfo = needFallbackEncoderInfo || invalidSizeQuirkIsUsed
                    if (needWrapEncoderInfo) {
                        encoderInfo = EncoderInfoWrapper(encoderInfo)
                    }

                    // The wrapped form is what gets cached, so later calls return the wrapper
                    // without repeating the size check.
                    videoEncoder.cachedInfo = encoderInfo
                }
            }
            return encoderInfo
        }
    }
