/*
 * Builds the bundle handed to export: `createBundleAsync` runs on an IO coroutine scope and fills
 * three outputs. The outputs are an analytics JSON string, a Parcelable array of music entries and
 * a pixelate JSON array. Each output re-reads the session params file through
 * `SessionJsonSerializer` and combines it with the `VideoInfo` list. Effects in each video are
 * matched to their serialized session params by uuid. The output bundle is nested under
 * "export_output" next to the caller's untouched input under "export_input".
 */
package com.fenriro.sdk.ve.flow.export

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import com.fenriro.sdk.core.CoroutineDispatcherProvider
import com.fenriro.sdk.core.data.Serialization
import com.fenriro.sdk.core.data.SessionSerializer
import com.fenriro.sdk.core.effects.RectParams
import com.fenriro.sdk.core.effects.VisualEffectDrawable
import com.fenriro.sdk.core.ext.CoreTimeUtils
import com.fenriro.sdk.effects.ve.VideoEffectsHelper
import com.fenriro.sdk.effects.ve.mask.MaskDrawable
import com.fenriro.sdk.export.data.ExportBundleProvider
import com.fenriro.sdk.ve.data.VideoInfo
import com.fenriro.sdk.ve.effects.Effects
import com.fenriro.sdk.ve.effects.VisualTimedEffect
import com.fenriro.sdk.veui.data.EditorSessionHelper
import com.fenriro.sdk.veui.data.SessionJsonSerializer
import com.fenriro.sdk.veui.domain.SerializableObjectEffectParams
import com.fenriro.sdk.veui.domain.effects.ObjectEffect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import kotlin.math.hypot

class ExtendedExportBundleProvider(
    private val sessionHelper: EditorSessionHelper,
    private val sessionSerializer: SessionSerializer,
) : ExportBundleProvider {
    /**
     * `SupervisorJob` keeps one failed bundle job from cancelling the scope, so later calls can
     * still launch.
     */
    private val scope = CoroutineScope(CoroutineDispatcherProvider.IO + SupervisorJob())

    /**
     * Any exception thrown while building is held in the returned `Deferred` and rethrown on
     * `await`, not at this call.
     */
    override fun createBundleAsync(inputData: Parcelable?, videosInfo: List<VideoInfo>): Deferred<Bundle> = scope.async {
        Bundle().apply {
            putString("analytics", createExportData(videosInfo))
            putParcelableArray("audio", extractMusicEffects().toTypedArray())
            putString("pixelate", extractPixelateEffects(videosInfo))
        }.let { outputData ->
            bundleOf(
                "export_input" to inputData,
                "export_output" to outputData
            )
        }
    }

    /**
     * Keys go into a sorted map, so the JSON keys come out in alphabetical order. Sets drop
     * duplicate resolutions and effect names across videos. `video_duration` comes from the first
     * video only and is 0 for an empty list.
     */
    private fun createExportData(videosInfo: List<VideoInfo>): String {
        val typedEffects = SessionJsonSerializer.deserializeTypedEffects(sessionHelper.sessionParamsFile)
        // Only object-effect params are kept, because only effect types 2 and 7 in
        // `getEffectsInfo` look entries up in this list.
        val filteredEffects = typedEffects.mapNotNull { it as? SerializableObjectEffectParams }

        // `video_count` counts distinct sources over all videos, so a source used by two videos
        // counts once. `video_sources` lists those same distinct sources.
        return sortedMapOf(
            "video_duration" to CoreTimeUtils.milli2sec(videosInfo.firstOrNull()?.exportedVideoDurationMs ?: 0),
            "video_resolutions" to videosInfo
                .map { videoInfo -> videoInfo.size.toString() }
                .toSet(),
            "camera_effects" to sessionSerializer.deserializeCameraEffects().toSet(),
            "post_processing_effects" to videosInfo
                .map { videoInfo -> getEffectsInfo(videoInfo.effects, filteredEffects) }
                .flatten()
                .toSet(),
            "video_count" to videosInfo
                .flatMap { it.sources }
                .toSet().size,
            "video_sources" to videosInfo
                .flatMap { it.sources }
                .toSet()
                .map { videoInfoRange ->
                    sortedMapOf(
                        "title" to videoInfoRange.title,
                        "type" to videoInfoRange.type,
                        "duration" to videoInfoRange.duration,
                        "startTime" to CoreTimeUtils.milli2sec(videoInfoRange.startMs),
                        "endTime" to CoreTimeUtils.milli2sec(videoInfoRange.endMs)
                    )
                }
        ).let { data ->
            JSONObject(data).toString()
        }
    }

    /**
     * One entry per music effect in the session file, independent of `videosInfo`.
     */
    private fun extractMusicEffects(): List<MusicEffectExportData> {
        return SessionJsonSerializer.deserializeMusicEffects(sessionHelper.sessionParamsFile).map {
            MusicEffectExportData(
                title = it.sourceTitle,
                type = it.type,
                uri = it.sourceUri,
            )
        }
    }

    /**
     * Loops every video against every pixelate effect, so an effect found in two videos is
     * exported twice. An entry is produced only when the effect is a `VisualTimedEffect` whose
     * `VisualEffectDrawable` uses a `RectParams` provider with non-null render params.
     */
    private fun extractPixelateEffects(videosInfo: List<VideoInfo>): String {
        val pixelateEffects = SessionJsonSerializer.deserializePixelateEffects(sessionHelper.sessionParamsFile)
        val exportPixelateEffects = mutableListOf<ExportPixelateData>()

        for (videoInfo in videosInfo) {
            for (pixelateEffectData in pixelateEffects) {
                // Lookup by the inner uuid; an effect missing from this video gives null and falls
                // to the empty branch.
                val visualEffect = videoInfo.effects.getEffect(pixelateEffectData.uuid.uuid) as? VisualTimedEffect
                val effectType = pixelateEffectData.type

                when (val drawable = visualEffect?.drawable) {
                    is VisualEffectDrawable -> {

                        val provider = drawable.renderParamsProvider
                        when (provider) {
                            is RectParams -> {
                                if (provider.renderParams != null) {
                                    val ratio = requireNotNull(provider.renderParams).let { params ->
                                        val buffer = FloatArray(params.capacity())
                                        // `get` advances the buffer position; `rewind` resets it
                                        // to 0 so later readers of the same shared buffer see it
                                        // from the start.
                                        params.get(buffer)
                                        params.rewind()

                                        // Takes the (x, y) pairs at indexes 0–1 and 6–7 as the two
                                        // opposite corners of the rectangle.
                                        val leftX = buffer[0]
                                        val leftY = buffer[1]
                                        val rightX = buffer[6]
                                        val rightY = buffer[7]

                                        val videoWidth = videoInfo.size.width.toFloat()
                                        val videoHeight = videoInfo.size.height.toFloat()
                                        val pixelateRectangleWidth = (rightX - leftX)
                                        val pixelateRectangleHeight = (rightY - leftY)

                                        // For example, `leftX` 100 and `rightX` 500 give width 400
                                        // and `centerX` 300; in a 1920-wide video, x becomes 300 /
                                        // 1920 * 100 ≈ 15.6.
                                        val pixelateCenterX = leftX + pixelateRectangleWidth.div(2)
                                        val pixelateCenterY = leftY + pixelateRectangleHeight.div(2)

                                        // Both sizes use the larger side, so the radius is
                                        // relative to the longer video edge.
                                        val videoSize = maxOf(videoWidth, videoHeight)
                                        val rectangleSize = maxOf(pixelateRectangleWidth, pixelateRectangleHeight)

                                        // Example: video 1920x1080 with a 400x300 rectangle. A
                                        // circle gives 400 / 1920 / 2 ≈ 0.104, stored as 10.4. A
                                        // square gives hypot(400, 400) / 1920 ≈ 0.295, stored as
                                        // 29.5. Any other shape type gives 0.
                                        val radius = when {
                                            ObjectEffect.PixelateEffect.ShapeType.isCircle(effectType) -> (rectangleSize / videoSize / 2)
                                            ObjectEffect.PixelateEffect.ShapeType.isSquare(effectType) -> hypot(rectangleSize, rectangleSize) / videoSize
                                            else -> 0F
                                        }

                                        // Center and radius are stored as percentages of the video size
                                        ExportPixelateData.CoordinateParams(
                                            x = pixelateCenterX.div(videoWidth) * 100,
                                            y = pixelateCenterY.div(videoHeight) * 100,
                                            width = videoWidth,
                                            height = videoHeight,
                                            radius = (radius * 100)
                                        )
                                    }

                                    // `endTime` is start plus duration, both in timeline
                                    // milliseconds.
                                    exportPixelateEffects.add(
                                        ExportPixelateData(
                                            id = pixelateEffectData.uuid.toString(),
                                            type = effectType,
                                            startTime = pixelateEffectData.startOnTimelineMs,
                                            endTime = pixelateEffectData.startOnTimelineMs + pixelateEffectData.effectDurationMs,
                                            params = ratio,
                                        )
                                    )
                                }
                            }
                            else -> {}
                        }
                    }
                    else -> {}
                }
            }
        }

        // Each entry becomes one JSON object; with no matches the result is "[]".
        val array = JSONArray()
        exportPixelateEffects.forEach { exportPixelateData ->
            ExportPixelateSerializer.createExportPixelateDataJsonObject(exportPixelateData).let {
                array.put(it)
            }
        }

        return array.toString()
    }

    /**
     * Speed effects are named first, then visual ones. Each drawable type code selects a naming
     * helper, and `mapNotNull` drops unknown codes and failed lookups. Types 0 and 4 cast directly
     * and throw `ClassCastException` if the effect or drawable is of another class.
     */
    private fun getEffectsInfo(
        effects: Effects,
        objectEffects: List<SerializableObjectEffectParams>,
    ): List<String> {
        val effectsList = effects.speedStack + effects.visualStack
        return effectsList.mapNotNull { stackEffect ->
            // Drawable type codes: 0 LUT, 1 FX, 2 and 7 object, 3 time, 4 mask, 8 transition
            when (stackEffect.drawable.type) {
                0 -> {
                    // The cache key is treated as a file path, keeping only the base name, e.g.
                    // "/cache/luts/warm.png" becomes "warm".
                    Serialization.prepareLutEffect(
                        (stackEffect as VisualTimedEffect).drawable.cacheKey
                            .let(::File)
                            .nameWithoutExtension
                    )
                }
                1 -> {
                    // FX, time (3) and transition (8) names are resolved from the drawable's class
                    // simple name; a class with no resource id yields null and is skipped.
                    VideoEffectsHelper.getResIdByEffectClass(stackEffect.drawable.javaClass.simpleName)?.let(Serialization::prepareFxEffect)
                }
                3 -> {
                    VideoEffectsHelper.getResIdByEffectClass(stackEffect.drawable.javaClass.simpleName)?.let(Serialization::prepareTimeEffect)
                }
                // An effect URI of null becomes an empty name rather than skipping the entry.
                4 -> {
                    ((stackEffect as VisualTimedEffect).drawable as MaskDrawable)
                        .effectUri
                        ?.lastPathSegment
                        .orEmpty()
                        .let(Serialization::prepareMaskEffect)
                }
                2, 7 -> {
                    // The first object param with the same uuid wins. Text effects are named by
                    // their text and stickers by their title; other subtypes and unmatched uuids
                    // are skipped.
                    objectEffects.firstOrNull {
                        it.uuid.uuid == stackEffect.drawable.uuid
                    }?.let { effect ->
                        when (effect) {
                            is SerializableObjectEffectParams.Text -> effect.appearanceParams.text.let(Serialization::prepareTextEffect)
                            is SerializableObjectEffectParams.Sticker -> Serialization.prepareStickerEffect(effect.title)
                            else -> null
                        }
                    }
                }
                8 -> {
                    VideoEffectsHelper.getResIdByEffectClass(stackEffect.drawable.javaClass.simpleName)?.let(Serialization::prepareTransitionEffect)
                }
                else -> null
            }
        }
    }

    /**
     * Same naming as the type 4 branch: last path segment of the mask URI, or an empty string when
     * the URI is null.
     */
    private fun getName(drawable: MaskDrawable): String {
        return drawable
            .effectUri
            ?.lastPathSegment
            .orEmpty()
            .let(Serialization::prepareMaskEffect)
    }
}
