/*
 * Declares a store for timed effects and music effects. Timed effects are added, updated, found
 * and removed by UUID, and music effects are removed by ParcelUuid. Listeners can be registered
 * for the Effects value and for the music list. Callers query which kinds of effect are present
 * through the contains checks. The stack accessors return the time, visual, object and mask
 * effects.
 */
package com.fenriro.sdk.veui.domain

import android.os.ParcelUuid
import com.fenriro.sdk.ve.effects.Effects
import com.fenriro.sdk.ve.effects.TypedTimedEffect
import com.fenriro.sdk.ve.effects.music.MusicEffect
import java.util.Stack
import java.util.UUID

/**
 * Repository of the adding timed and music effects.
 */
interface EffectsRepository {

    fun addEffect(effect: TypedTimedEffect<*>)

    fun addEffects(effects: List<TypedTimedEffect<*>>)

    fun updateEffect(effect: TypedTimedEffect<*>): Boolean

    fun findEffect(uuid: UUID): TypedTimedEffect<*>?

    fun removeEffect(uuid: UUID): Boolean

    val effects: Effects

    fun removeLut(): Boolean

    var videoVolume: Float

    fun videoVolumeHasChanged(): Boolean

    var musicEffects: List<MusicEffect>

    fun addMusicEffect(musicEffect: MusicEffect)

    fun removeMusicEffect(uuid: ParcelUuid): Boolean

    fun addEffectsCallback(callback: (Effects) -> Unit)

    fun removeEffectsCallback(callback: (Effects) -> Unit)

    fun addMusicEffectsCallback(callback: (List<MusicEffect>) -> Unit)

    fun removeMusicEffectsCallback(callback: (List<MusicEffect>) -> Unit)

    fun containsTimeEffect(): Boolean

    fun timeEffects(): Stack<TypedTimedEffect<*>>

    fun containsVisualEffect(): Boolean

    fun visualEffects(): Stack<TypedTimedEffect<*>>

    fun containsColorEffect(): Boolean

    fun containsStickerEffect(): Boolean

    fun containsTextEffect(): Boolean

    fun containsPixelateEffect(): Boolean

    fun containsObjectEffect(): Boolean

    fun objectEffects(): Stack<TypedTimedEffect<*>>

    fun containsMaskEffect(): Boolean

    fun maskEffects(): Stack<TypedTimedEffect<*>>

    /**
     * Is true when any of the color, time, visual, object or mask checks is true. Sticker, text
     * and pixelate effects are not counted. Evaluation stops at the first check that returns true.
     */
    fun containsEditorEffects(): Boolean =
        containsColorEffect() ||
                containsTimeEffect() ||
                containsVisualEffect() ||
                containsObjectEffect() ||
                containsMaskEffect()


    fun reset()
}
