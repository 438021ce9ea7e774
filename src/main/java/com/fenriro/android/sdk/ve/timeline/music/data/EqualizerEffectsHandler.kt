/*
 * Keeps the list of equalizer effects shown to the user and publishes it through LiveData, with
 * one entry marked either loading or checked. Each provider becomes an Effect, and a normal entry
 * is appended when any exist. A selected EqualizerEffect is matched to an entry by its filter
 * graph. Callers report when applying an effect starts and then its result, and each call replaces
 * the published list.
 */
package com.fenriro.android.sdk.ve.timeline.music.data

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenriro.android.sdk.ve.timeline.music.domain.EqualizerEffectData
import com.fenriro.android.sdk.ve.timeline.music.domain.EqualizerEffectStatus
import com.fenriro.sdk.core.effects.CheckableEffect
import com.fenriro.sdk.core.effects.Effect
import com.fenriro.sdk.core.effects.EqualizerEffect
import com.fenriro.sdk.core.ext.buildResourceUri
import com.fenriro.sdk.effects.ve.VideoEffectProvider

internal class EqualizerEffectsHandler(
    effects: List<VideoEffectProvider<EqualizerEffect>>,
    context: Context,
    val bgNormalEffectRes: Int
) {

    private val normalEffect: Effect = Effect(
        "",
        2004,
        previewUri = context.buildResourceUri(bgNormalEffectRes)
    )

    private val allEffects = effects.map {
        Effect(
            context.getString(it.nameRes),
            2004,
            previewUri = context.buildResourceUri(it.iconRes),
            provider = it,
            colorRes = it.colorRes,
        )
    }.let {
        // With no providers the list stays empty rather than holding only the normal entry.
        if (it.isNotEmpty()) it + listOf(normalEffect) else it
    }

    private val _equalizerEffectData = MutableLiveData<List<EqualizerEffectData>>()
    val equalizerEffectData: LiveData<List<EqualizerEffectData>>
        get() = _equalizerEffectData

    /**
     * Each provider's effect is created again for the comparison. When nothing matches, the normal
     * entry is chosen.
     */
    private fun findEffect(selectedEffect: EqualizerEffect?): Effect =
        allEffects.find {
            val effect = it.provider?.provide() as? EqualizerEffect
            effect?.filterGraph == selectedEffect?.filterGraph
        } ?: normalEffect

    private fun mapToCheckableList(
        list: List<Effect>,
        checked: Effect?,
        loading: Effect?
    ): List<EqualizerEffectData> =
        list.map { effect ->
            EqualizerEffectData(
                effect = CheckableEffect(effect, effect === checked, true),
                status = if (effect == loading) {
                    EqualizerEffectStatus.Loading
                } else {
                    EqualizerEffectStatus.Normal
                }
            )
        }

    fun onStartApplyingEffect(selectedEffect: EqualizerEffect?) {
        // A LiveData value must be set on the main thread, so both updates need a main-thread
        // caller.
        _equalizerEffectData.value =
            mapToCheckableList(allEffects, checked = null, loading = findEffect(selectedEffect))
    }

    fun postEffects(selectedEffect: EqualizerEffect?) {
        _equalizerEffectData.value =
            mapToCheckableList(allEffects, checked = findEffect(selectedEffect), loading = null)
    }
}
