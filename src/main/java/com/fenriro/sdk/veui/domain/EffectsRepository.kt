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

    fun getEffects(): Effects?

    fun removeLut(): Boolean

    fun getVideoVolume(): Float

    fun videoVolumeHasChanged(): Boolean

    fun setVideoVolume(newVideoVolume: Float)

    fun getMusicEffects(): MutableList<MusicEffect>

    fun addMusicEffect(musicEffect: MusicEffect)

    fun setMusicEffects(musicEffects: List<MusicEffect>)

    fun removeMusicEffect(uuid: ParcelUuid): Boolean

    /**
     * Listeners receive an Effects value that may be null, so they must handle the null case.
     */
    fun addEffectsCallback(callback: (Effects?) -> Unit)

    fun removeEffectsCallback(callback: (Effects?) -> Unit)

    /**
     * Music listeners receive a non-null list, which may be empty.
     */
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
     * True if any color, time, visual, object or mask effect exists. Sticker, text and pixelate
     * effects are not counted here.
     */
    fun containsEditorEffects(): Boolean =
        containsColorEffect() ||
                containsTimeEffect() ||
                containsVisualEffect() ||
                containsObjectEffect() ||
                containsMaskEffect()


    fun reset()
}
