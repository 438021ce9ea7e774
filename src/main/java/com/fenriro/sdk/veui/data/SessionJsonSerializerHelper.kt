/*
 * Converts the editor's runtime effects into serializable parameter objects for a saved session.
 * It handles timed drawable effects from an effect stack, object effects (sticker, text, pixelate)
 * and music effects. The object holds no state. For text and pixelate effects, the bitmap is first
 * written through EditorSessionHelper, and the returned file is stored as bitmapUri. If that write
 * returns null, the effect is left out of the result. The plural methods call the single-effect
 * converters, or repeat their mapping, and keep the input order.
 */
package com.fenriro.sdk.veui.data

import com.fenriro.sdk.core.effects.VisualMaskEffectDrawable
import com.fenriro.sdk.ve.effects.Effects
import com.fenriro.sdk.ve.effects.TypedTimedEffect
import com.fenriro.sdk.ve.effects.music.MusicEffect
import com.fenriro.sdk.veui.domain.SerializableMusicEffectParams
import com.fenriro.sdk.veui.domain.SerializableObjectEffectParams
import com.fenriro.sdk.veui.domain.SerializableTimedEffectParams
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.ObjectEffect

object SessionJsonSerializerHelper {
    /**
     * Maps each timed effect one to one. Duration is endTotal minus startTotal, computed in Long
     * because endTotal is converted first. For example, start 1000 and end 3500 give
     * startOnTimelineMs 1000 and effectDurationMs 2500. additionalInfo carries the effect URI only
     * for VisualMaskEffectDrawable and is empty otherwise.
     */
    fun prepareTimedEffectForSerialization(effects: List<TypedTimedEffect<*>>): List<SerializableTimedEffectParams> {
        return effects.map { timedEffect ->
            val drawable = timedEffect.drawable
            // Only the simple class name is stored, without its package.
            val className = drawable::class.java.simpleName

            SerializableTimedEffectParams(
                drawableClassName = className,
                startOnTimelineMs = timedEffect.startTotal.toLong(),
                effectDurationMs = timedEffect.endTotal.toLong() - timedEffect.startTotal,
                type = drawable.type,
                additionalInfo = if (drawable is VisualMaskEffectDrawable) drawable.effectUri.toString() else ""
            )
        }
    }

    /**
     * Serializes every speed effect, followed by the kept visual effects. A null visual stack
     * counts as empty. The field mapping is the same as in prepareTimedEffectForSerialization.
     */
    fun prepareTimedEffectsForSerialization(effects: Effects): List<SerializableTimedEffectParams> {
        val timedEffects = buildList<TypedTimedEffect<*>> {
            addAll(effects.speedStack)
            // Visual effects of drawable types 7, 2 and 0 are not serialized
            addAll(effects.visualStack.orEmpty().filterNot { timedEffect ->
                timedEffect.drawable.type == 7 ||
                        timedEffect.drawable.type == 2 ||
                        timedEffect.drawable.type == 0
            })
        }

        return timedEffects.map { timedEffect ->
            val drawable = timedEffect.drawable
            val className = drawable::class.java.simpleName

            SerializableTimedEffectParams(
                drawableClassName = className,
                startOnTimelineMs = timedEffect.startTotal.toLong(),
                effectDurationMs = timedEffect.endTotal.toLong() - timedEffect.startTotal,
                type = drawable.type,
                additionalInfo = if (drawable is VisualMaskEffectDrawable) drawable.effectUri.toString() else ""
            )
        }
    }

    /**
     * Returns null for any ObjectEffect subtype other than sticker, text or pixelate. It also
     * returns null when saving the text or pixelate bitmap gives no file.
     */
    fun prepareObjectEffectForSerialization(effect: ObjectEffect, sessionHelper: EditorSessionHelper): SerializableObjectEffectParams? {
        val result = when (effect) {
            is ObjectEffect.StickerEffect -> {
                // Sticker effects need no file work, so every field, including the hi-res URL, is
                // copied directly.
                SerializableObjectEffectParams.Sticker(
                    uuid = effect.uuid,
                    coordinatesParams = effect.coordinatesParams,
                    startOnTimelineMs = effect.startOnTimelineMs,
                    effectDurationMs = effect.effectDurationMs,
                    timelineIndex = effect.timelineIndex,
                    creationTimestampMs = effect.creationTimestampMs,
                    uri = effect.uri,
                    title = effect.title,
                    isHiRes = effect.isHiRes,
                    hiResUrl = effect.hiResUrl
                )
            }

            is ObjectEffect.TextEffect -> {
                val textStickerFile = sessionHelper.saveTextBitmap(
                    effect.uuid,
                    effect.bitmap,
                    false
                )

                if (textStickerFile == null) {
                    // This return leaves the whole function, not just the when branch, so no Text
                    // params are built.
                    return null
                }

                SerializableObjectEffectParams.Text(
                    uuid = effect.uuid,
                    coordinatesParams = effect.coordinatesParams,
                    startOnTimelineMs = effect.startOnTimelineMs,
                    effectDurationMs = effect.effectDurationMs,
                    timelineIndex = effect.timelineIndex,
                    creationTimestampMs = effect.creationTimestampMs,
                    bitmapUri = textStickerFile,
                    appearanceParams = effect.appearanceParams
                )
            }

            is ObjectEffect.PixelateEffect -> {
                // The mask bitmap is saved with the third argument true, while text bitmaps pass
                // false.
                val pixelateStickerFile = sessionHelper.savePixelateMaskBitmap(
                    effect.uuid,
                    effect.maskBitmap,
                    true
                )

                if (pixelateStickerFile == null) {
                    return null
                }

                SerializableObjectEffectParams.Pixelate(
                    uuid = effect.uuid,
                    coordinatesParams = effect.coordinatesParams,
                    startOnTimelineMs = effect.startOnTimelineMs,
                    effectDurationMs = effect.effectDurationMs,
                    timelineIndex = effect.timelineIndex,
                    creationTimestampMs = effect.creationTimestampMs,
                    title = effect.title,
                    titleIndex = effect.titleIndex,
                    type = effect.type.toString(),
                    bitmapUri = pixelateStickerFile,
                    squareSize = effect.squareSize
                )
            }

            else -> null
        }

        return result
    }

    fun prepareObjectEffectsForSerialization(sourceEffects: Iterable<ObjectEffect>, sessionHelper: EditorSessionHelper): List<SerializableObjectEffectParams>{
        // mapNotNull drops effects whose conversion returned null. The list can therefore be
        // shorter than the input, with failed or unsupported effects skipped without notice.
        return sourceEffects.mapNotNull { prepareObjectEffectForSerialization(it, sessionHelper) }

    }

    fun prepareMusicEffectsForSerialization(sourceEffects: Iterable<MusicEffect>): List<SerializableMusicEffectParams>{
        // Only EditorMusicEffect instances are serialized, and any other MusicEffect is skipped.
        // equalizerEffectFilter stays null when the effect has no equalizer.
        return sourceEffects.filterIsInstance<EditorMusicEffect>().map {
            SerializableMusicEffectParams(
                uuid = it.uuid,
                sourceUri = it.sourceUri,
                playUri = it.playUri,
                equalizerEffectFilter = it.equalizerEffect?.filterGraph,
                effectDurationMs = it.effectDurationMs,
                startOnSourceMs = it.startOnSourceMs,
                startOnTimelineMs = it.startOnTimelineMs,
                volume = it.volume,
                timelineIndex = it.timelineIndex,
                sourceTitle = it.sourceTitle,
                sourceDurationMs = it.sourceDurationMs,
                type = it.type,
                normalSpeedEffectDurationMs = it.normalSpeedEffectDurationMs,
                initialUri = it.initialUri,
                sourceArtist = it.sourceArtist
            )
        }
    }

}
