/*
 * Turns app analytics events into a key and a JSON string and passes them to the injected sender.
 * report asks prepareKey for the key first, and events without a key are logged and dropped before
 * any value is built. prepareValue builds a map for each event type. For an opened or initialized
 * editor, the map holds the entry point, device info and client info. For a finished export, it
 * summarizes every exported VideoInfo and adds camera effects read back through sessionSerializer.
 * The private helpers map effects, music, equalizers and aspect ratios to string identifiers
 * through Serialization, VideoEffectsHelper and aspectsProvider.
 */
package com.fenriro.sdk.ve.flow.analytics

import android.os.Build
import android.util.Log

import com.fenriro.sdk.core.AnalyticsSender
import com.fenriro.sdk.core.analytics.AppAnalytics
import com.fenriro.sdk.core.analytics.AppAnalyticsEvent
import com.fenriro.sdk.core.data.Serialization
import com.fenriro.sdk.core.data.SessionSerializer
import com.fenriro.sdk.core.ext.CoreTimeUtils
import com.fenriro.sdk.effects.ve.VideoEffectsHelper
import com.fenriro.sdk.effects.ve.mask.MaskDrawable
import com.fenriro.sdk.token.storage.license.EditorLicenseManager
import com.fenriro.sdk.ve.analytics.EditorAnalyticsEvent
import com.fenriro.sdk.ve.data.VideoInfo
import com.fenriro.sdk.ve.effects.Effects
import com.fenriro.sdk.ve.effects.VisualTimedEffect
import com.fenriro.sdk.ve.effects.music.MusicEffect
import com.fenriro.sdk.veui.data.EditorAspectSettings
import com.fenriro.sdk.veui.data.aspect.AspectsProvider
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect

import java.io.File

import org.json.JSONObject

internal class FenriroAnalyticsReporter(
    private val sender: AnalyticsSender,
    private val sessionSerializer: SessionSerializer,
    private val aspectsProvider: AspectsProvider
) : AppAnalytics.Reporter {
    /**
     * Event keys are sent as the sender's key; the PARAM keys name fields inside the JSON value.
     */
    companion object {
        private const val TAG = "FenriroAnalyticsReporter"

        private const val EVENT_KEY_VE_INITIALIZED = "init"
        private const val EVENT_KEY_VE_OPENED = "present"
        private const val EVENT_KEY_EXPORT_FINISHED = "export"
        private const val EVENT_KEY_EXPORT_SUCCESS = "export_success"

        private const val PARAM_KEY_VE_OPEN_ENTRY = "entry_point"

        private const val PARAM_KEY_EXPORT_VIDEO_COUNT = "video_count"
        private const val PARAM_KEY_EXPORT_EFFECTS = "post_processing_effects"
        private const val PARAM_KEY_EXPORT_VIDEO_SOURCES = "video_sources"

        private const val PARAM_KEY_VIDEO_TYPE = "type"
        private const val PARAM_KEY_VIDEO_TITLE = "title"
        private const val PARAM_KEY_VIDEO_START = "startTime"
        private const val PARAM_KEY_VIDEO_END = "endTime"
        private const val PARAM_KEY_EXPORT_VIDEO_DURATION = "video_duration"
        private const val PARAM_KEY_EXPORT_DURATION = "export_duration"
        private const val PARAM_KEY_EXPORT_ASPECT = "aspectRatio"
        /**
         * Aspect labels reported for the matching EditorAspectSettings subclass in getAspectTitle.
         */
        private const val PARAM_ASPECT_ORIGINAL_VALUE = "original"
        private const val PARAM_ASPECT_9_16_VALUE = "9x16"
        private const val PARAM_ASPECT_16_9_VALUE = "16x9"
        private const val PARAM_ASPECT_4_5_VALUE = "4x5"
        private const val PARAM_ASPECT_4_3_VALUE = "4x3"
        private const val PARAM_KEY_EXPORT_RESOLUTIONS = "video_resolutions"
        private const val PARAM_KEY_CAMERA_EFFECTS = "camera_effects"


        private const val PARAM_KEY_DEVICE_INFO_OS_VERSION = "os_version"
        private const val PARAM_KEY_DEVICE_INFO_SDK_VERSION = "sdk_version"

        private const val PARAM_KEY_CLIENT_INFO_TYPE = "token"
    }

    override fun report(event: AppAnalyticsEvent) {
        val key = prepareKey(event)
        // prepareKey and prepareValue handle the same three event types, so any other event stops
        // here and the sender is never called.
        if (key.isNullOrEmpty()) {
            Log.w(TAG, "Key for $event is missing!")
            return
        }
        val value = prepareValue(event)
        Log.d(TAG, "Report: $key - $value")
        sender.send(key, value)
    }

    /**
     * The sdk_version value is a fixed literal, not read from build configuration.
     */
    private fun getDeviceInfo() =
        mapOf(
            PARAM_KEY_DEVICE_INFO_OS_VERSION to Build.VERSION.RELEASE,
            PARAM_KEY_DEVICE_INFO_SDK_VERSION to "1.25.0"
        )

    /**
     * Reads the client type from the current EditorLicenseManager license each time it is called,
     * lowercased by enum name.
     */
    private fun getClientInfo() = mapOf(
        PARAM_KEY_CLIENT_INFO_TYPE to EditorLicenseManager.license.clientType.name.lowercase()
    )

    private fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER.lowercase()
        val model = Build.MODEL.lowercase()
        return if (model.startsWith(manufacturer)) model else "$manufacturer $model"
    }

    private fun prepareKey(event: AppAnalyticsEvent): String? =
        when (event) {
            is FlowAnalyticsEvent.VideoEditorOpened -> EVENT_KEY_VE_OPENED
            is FlowAnalyticsEvent.VideoEditorInitialized -> EVENT_KEY_VE_INITIALIZED
            is EditorAnalyticsEvent.ExportFinished -> EVENT_KEY_EXPORT_FINISHED
            else -> null
        }

    private fun prepareValue(event: AppAnalyticsEvent): String =
        when (event) {
            is FlowAnalyticsEvent.VideoEditorOpened -> {
                // Map plus map lets keys from the right side replace equal keys on the left; the
                // three maps here use distinct keys.
                mapOf(
                    PARAM_KEY_VE_OPEN_ENTRY to event.entryPoint.name.lowercase()
                ) + getDeviceInfo() + getClientInfo()
            }
            is FlowAnalyticsEvent.VideoEditorInitialized -> {
                getDeviceInfo() + getClientInfo()
            }
            is EditorAnalyticsEvent.ExportFinished -> {
                val exportSuccess = event.exportSuccess
                val exportedVideo: List<VideoInfo> = event.info
                // Video duration comes from the first exported entry only and falls back to 0 when
                // the list is empty.
                val videoDurationMs: Long = exportedVideo.firstOrNull()?.exportedVideoDurationMs ?: 0
                val exportVideoCount: Int = exportedVideo.size
                // Export time is summed across entries, e.g. 1200 ms plus 800 ms gives 2000 ms
                // before milli2sec conversion.
                val exportDurationMs: Long = exportedVideo.map { it.exportTaskDurationMs }.sum()

                // Ratios that match no known aspect are dropped; only the first title is reported,
                // and it is null when none matched.
                val aspectTitles = exportedVideo.mapNotNull {
                    getAspectTitle(aspect = it.aspectRatio)
                }

                //each video resolution will be counted once
                val videoResolutions = exportedVideo.map { videoInfo ->
                    videoInfo.size.toString()
                }.toSet()

                // Visual, speed, music and equalizer identifiers from all videos are merged into
                // one set, so an effect used in several videos is reported once.
                val postProcessingEffects: Set<String> = exportedVideo.map { info: VideoInfo ->
                    getEffectsInfo(info.effects) + getMusicEffectsInfo(info.musicEffects) +
                            getEqualizerEffectsInfo(info.musicEffects)
                }.flatten().toSet()
                // Camera effects come from the serialized session, not from the export event.
                val cameraEffects = sessionSerializer.deserializeCameraEffects().toSet()

                // Sources are deduplicated by equality of the range objects before mapping, so a
                // range shared by several videos appears once.
                val videoSources = exportedVideo.flatMap {
                    it.sources
                }.toSet().map { videoRange ->
                    mapOf(
                        PARAM_KEY_VIDEO_TITLE to videoRange.title,
                        PARAM_KEY_VIDEO_TYPE to videoRange.type,
                        PARAM_KEY_VIDEO_START to CoreTimeUtils.milli2sec(videoRange.startMs),
                        PARAM_KEY_VIDEO_END to CoreTimeUtils.milli2sec(videoRange.endMs)
                    )
                }

                // Unlike the other two events, client info is not merged into the export payload.
                mapOf(
                    EVENT_KEY_EXPORT_SUCCESS to exportSuccess,
                    PARAM_KEY_EXPORT_ASPECT to aspectTitles.firstOrNull(),
                    PARAM_KEY_EXPORT_RESOLUTIONS to videoResolutions,
                    PARAM_KEY_CAMERA_EFFECTS to cameraEffects,
                    PARAM_KEY_EXPORT_EFFECTS to postProcessingEffects,
                    PARAM_KEY_EXPORT_DURATION to CoreTimeUtils.milli2sec(exportDurationMs),
                    PARAM_KEY_EXPORT_VIDEO_DURATION to CoreTimeUtils.milli2sec(
                        videoDurationMs
                    ),
                    PARAM_KEY_EXPORT_VIDEO_COUNT to exportVideoCount,
                    PARAM_KEY_EXPORT_VIDEO_SOURCES to videoSources
                ) +
                    getDeviceInfo()
            }
            else -> {
                // Unknown events get an empty JSON object, though report already drops them before
                // this point.
                emptyMap()
            }
        }.let {
            // JSONObject converts the nested sets, lists and maps into JSON arrays and objects.
            JSONObject(it).toString()
        }

    /**
     * Only EditorMusicEffect instances contribute, identified by their source title; other
     * MusicEffect types are skipped.
     */
    private fun getMusicEffectsInfo(musicEffects: List<MusicEffect>) =
        musicEffects.mapNotNull { musicEffect ->
            when (musicEffect) {
                is EditorMusicEffect -> {
                    Serialization.prepareMusicEffect(musicEffect.sourceTitle)
                }
                else -> {
                    null
                }
            }
        }

    private fun getName(drawable: MaskDrawable): String {
        // A mask without an effect URI passes an empty segment to prepareMaskEffect instead of
        // failing.
        val id = Serialization.prepareMaskEffect(drawable.effectUri?.lastPathSegment ?: "")
        return id
    }

    /**
     * Doubles are compared within 0.00001, and the first match wins, e.g. 0.562501 matches a
     * setting whose aspect is 0.5625. Unmatched ratios and subclasses outside the when return
     * null.
     */
    private fun getAspectTitle(aspect: Double) = aspectsProvider.availableAspects.firstOrNull {
        Math.abs(it.aspectRatio.aspect - aspect) < 0.00001
    }?.let {
        when (it) {
            is EditorAspectSettings.Original -> PARAM_ASPECT_ORIGINAL_VALUE
            is EditorAspectSettings._16_9 -> PARAM_ASPECT_16_9_VALUE
            is EditorAspectSettings._9_16 -> PARAM_ASPECT_9_16_VALUE
            is EditorAspectSettings._4_3 -> PARAM_ASPECT_4_3_VALUE
            is EditorAspectSettings._4_5 -> PARAM_ASPECT_4_5_VALUE
            else -> null
        }
    }

    /**
     * Only music effects with a non-null equalizer contribute, named through VideoEffectsHelper
     * from the equalizer's class simple name.
     */
    private fun getEqualizerEffectsInfo(musicEffects: List<MusicEffect>): List<String> =
        musicEffects.mapNotNull { musicEffect ->
            val name = when (val effectEf = musicEffect.equalizerEffect) {
                null -> null
                else -> VideoEffectsHelper.getResIdByEffectClass(effectEf::class.java.simpleName)
            }
            name
        }

    private fun getEffectsInfo(effects: Effects): List<String> {
        // Visual effects come before speed effects, and both are handled by the same type switch.
        val percentEffects = effects.visualStack + effects.speedStack
        return percentEffects.mapNotNull { timedEffect ->
            // branches are keyed by the drawable's numeric type code
            when (timedEffect.drawable.type) {
                0 -> {
                    (timedEffect as VisualTimedEffect).let {
                        // Uses the last path segment of the drawable's cache key as the
                        // identifier.
                        it.drawable.cacheKey.substringAfterLast(File.separator)
                    }
                }
                1, 3, 8 -> {
                    // These types are identified by the drawable's class simple name rather than
                    // by the effect instance.
                    VideoEffectsHelper.getResIdByEffectClass(timedEffect.drawable::class.java.simpleName)
                }
                2 -> {
                    // Identified by the effect's UUID serialized with prepareStickerEffect.
                    Serialization.prepareStickerEffect(timedEffect.provideUuid().toString())
                }
                4 -> {
                    // Both casts assume a type-4 effect is a VisualTimedEffect holding a
                    // MaskDrawable, and any other pairing throws ClassCastException.
                    val drawable = (timedEffect as VisualTimedEffect).drawable as MaskDrawable
                    getName(drawable = drawable)
                }
                6 -> {
                    // Identified by the effect's UUID serialized with preparePixelateEffect.
                    Serialization.preparePixelateEffect(timedEffect.provideUuid().toString())
                }
                7 -> {
                    // Identified by the effect's UUID serialized with prepareTextEffect.
                    Serialization.prepareTextEffect(timedEffect.provideUuid().toString())
                }
                else -> {
                    // Unlisted type codes are dropped by mapNotNull.
                    null
                }
            }
        }
    }
}
