/*
 * Keeps the editor's timed effects and music tracks in memory and notifies registered listeners
 * when either changes. Visual and speed effects live in one shared Effects object whose stacks are
 * queried by drawable type. Music effects sit in a private list that is exposed read-only. Adding
 * or removing speed effects triggers recalculateMusicEffects before effect listeners are called.
 * Removals that find nothing return false and notify nobody.
 */
package com.fenriro.sdk.veui.domain

import android.os.ParcelUuid
import com.fenriro.sdk.ve.effects.Effects
import com.fenriro.sdk.ve.effects.SpeedTimedEffect
import com.fenriro.sdk.ve.effects.TypedTimedEffect
import com.fenriro.sdk.ve.effects.VisualTimedEffect
import com.fenriro.sdk.ve.effects.music.MusicEffect
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.recalculateEffect
import java.util.Stack
import java.util.UUID

internal class VideoEditorEffectsRepository : EffectsRepository {

    /**
     * These are sets, so registering the same lambda instance twice keeps one entry, and it is
     * called once per change.
     */
    private val effectsCallbacks = mutableSetOf<(Effects) -> Unit>()
    private val musicEffectsCallbacks = mutableSetOf<(List<MusicEffect>) -> Unit>()
    override val effects: Effects = Effects()
    override var videoVolume: Float = 1f
    /**
     * This is the backing store for musicEffects; the getter hands out this list itself, so
     * readers see later changes.
     */
    private val internalMusicEffects = mutableListOf<MusicEffect>()
    override var musicEffects: List<MusicEffect>
        get() = internalMusicEffects
        set(value) {
            // The contents are replaced in place rather than swapping the list, and music
            // listeners are then notified once.
            internalMusicEffects.clear()
            internalMusicEffects.addAll(value)
            invoke(musicEffectsCallbacks, internalMusicEffects)
        }

    private fun invoke(list: Set<(Effects) -> Unit>, value: Effects) {
        list.forEach {
            it.invoke(value)
        }
    }

    private fun invoke(list: Set<(List<MusicEffect>) -> Unit>, value: List<MusicEffect>) {
        list.forEach {
            it.invoke(value)
        }
    }

    /**
     * Copies the effects whose drawable type equals type into a new Stack, in source order, and
     * leaves the source unchanged.
     */
    private fun extractEffectsByType(
        source: Stack<out TypedTimedEffect<*>>,
        type: Int
    ): Stack<TypedTimedEffect<*>> = Stack<TypedTimedEffect<*>>().also { stack ->
        source.filterTo(stack) { effect -> effect.drawable.type == type }
    }

    /**
     * Playback speed can be changed so we have to recalculate music effects
     */
    private fun recalculateMusicEffects() {
        // The mapped list is built before the setter clears internalMusicEffects, so the old
        // entries are still readable here. Only EditorMusicEffect entries are kept, and each is
        // rebuilt against the current speedStack.
        val result = musicEffects.filterIsInstance<EditorMusicEffect>()
            .map { oldEffect -> oldEffect.recalculateEffect(effects.speedStack) }
        musicEffects = result
    }

    override fun containsVisualEffect(): Boolean {
        return effects.visualStack.any { effect -> effect.drawable.type == 1 }
    }

    override fun containsColorEffect(): Boolean {
        return effects.visualStack.any { effect -> effect.drawable.type == 0 }
    }

    override fun containsStickerEffect(): Boolean {
        return effects.visualStack.any { effect -> effect.drawable.type == 2 }
    }

    override fun containsTextEffect(): Boolean {
        return effects.visualStack.any { effect -> effect.drawable.type == 7 }
    }

    override fun containsMaskEffect(): Boolean {
        return effects.visualStack.any { effect -> effect.drawable.type == 4 }
    }

    override fun containsTimeEffect(): Boolean {
        return effects.speedStack.isNotEmpty()
    }

    override fun containsPixelateEffect(): Boolean {
        return effects.visualStack.any { effect -> effect.drawable.type == 6 }
    }

    override fun containsObjectEffect(): Boolean {
        return effects.visualStack.any { effect ->
            when (effect.drawable.type) {
                2,
                7 -> true

                else -> false
            }
        }
    }

    /**
     * The comparison is exact, so any value other than 1f counts as changed.
     */
    override fun videoVolumeHasChanged() = videoVolume != 1f

    override fun addEffect(effect: TypedTimedEffect<*>) {
        // An incoming drawable type 0 effect first calls effects.removeLut, whose result is
        // ignored here. The single callback below reports both changes.
        if (effect.drawable.type == 0) {
            effects.removeLut()
        }

        when (effect) {
            is VisualTimedEffect -> effects.visualStack.add(effect)
            is SpeedTimedEffect -> {
                effects.speedStack.add(effect)
                recalculateMusicEffects()
            }
        }
        invoke(effectsCallbacks, effects)
    }

    override fun addEffectsCallback(callback: (Effects) -> Unit) {
        effectsCallbacks.add(callback)
    }

    override fun removeEffectsCallback(callback: (Effects) -> Unit) {
        effectsCallbacks.remove(callback)
    }

    override fun addMusicEffectsCallback(callback: (List<MusicEffect>) -> Unit) {
        musicEffectsCallbacks.add(callback)
    }

    override fun addMusicEffect(effect: MusicEffect) {
        // A matching uuid replaces the entry at the same index, which keeps the order; otherwise
        // the effect is appended. For example, [A, B] plus B' with B's uuid gives [A, B'].
        internalMusicEffects.withIndex().find { it.value.uuid == effect.uuid }?.let {
            internalMusicEffects[it.index] = effect
        } ?: internalMusicEffects.add(effect)
        invoke(musicEffectsCallbacks, internalMusicEffects)
    }

    override fun removeMusicEffectsCallback(callback: (List<MusicEffect>) -> Unit) {
        musicEffectsCallbacks.remove(callback)
    }

    override fun removeMusicEffect(uuid: ParcelUuid): Boolean {
        // Every entry with this uuid is removed. Listeners are told only if something was removed.
        val removed = internalMusicEffects.removeAll { it.uuid == uuid }
        if (removed) {
            invoke(musicEffectsCallbacks, internalMusicEffects)
        }
        return removed
    }

    override fun addEffects(effects: List<TypedTimedEffect<*>>) {
        effects.forEach { effect ->
            when (effect) {
                is VisualTimedEffect -> this.effects.visualStack.add(effect)
                is SpeedTimedEffect -> this.effects.speedStack.add(effect)
            }
        }

        // Music is recalculated once after the whole batch rather than per effect, and listeners
        // get one callback.
        if (effects.any { it is SpeedTimedEffect }) {
            recalculateMusicEffects()
        }

        invoke(effectsCallbacks, this.effects)
    }

    override fun reset() {
        videoVolume = 1f
        effects.clear()
        // This goes through the setter, so music listeners receive an empty list before effect
        // listeners are called.
        musicEffects = emptyList()
        invoke(effectsCallbacks, effects)
    }

    /**
     * The type is checked before removal because getEffect cannot find the effect afterwards.
     * Music is recalculated only when a speed effect was removed.
     */
    override fun removeEffect(uuid: UUID) =
        effects.getEffect(uuid).let { it is SpeedTimedEffect }.let { res ->
            effects.removeEffect(uuid).also { removed ->
                if (removed) {
                    if (res) {
                        recalculateMusicEffects()
                    }
                    invoke(effectsCallbacks, effects)
                }
            }
        }

    override fun findEffect(uuid: UUID): TypedTimedEffect<*>? = effects.getEffect(uuid)

    /**
     * Because || short-circuits, the speed stack is searched only when no visual effect had the
     * uuid. The removal itself notifies nobody. On a match, addEffect re-adds the effect, which
     * notifies listeners and may recalculate music; with no match, false is returned.
     */
    override fun updateEffect(effect: TypedTimedEffect<*>): Boolean =
        (effects.visualStack.removeAll { (it as VisualTimedEffect).provideUuid() == effect.provideUuid() } ||
                effects.speedStack.removeAll { (it as SpeedTimedEffect).provideUuid() == effect.provideUuid() })
            .also {
                if (it) addEffect(effect)
            }

    override fun visualEffects(): Stack<TypedTimedEffect<*>> =
        extractEffectsByType(effects.visualStack, 1)

    override fun timeEffects(): Stack<TypedTimedEffect<*>> =
        extractEffectsByType(effects.speedStack, 3)

    override fun maskEffects(): Stack<TypedTimedEffect<*>> =
        extractEffectsByType(effects.visualStack, 4)

    /**
     * The result holds type 7 effects, then type 2, then type 6, each group in stack order.
     */
    override fun objectEffects(): Stack<TypedTimedEffect<*>> = Stack<TypedTimedEffect<*>>().also {
        it.addAll(extractEffectsByType(effects.visualStack, 7))
        it.addAll(extractEffectsByType(effects.visualStack, 2))
        it.addAll(extractEffectsByType(effects.visualStack, 6))
    }

    /**
     * Listeners hear about this only when effects.removeLut reports a removal.
     */
    override fun removeLut(): Boolean {
        return effects.removeLut().also { removed ->
            if (removed) {
                invoke(effectsCallbacks, effects)
            }
        }
    }
}
