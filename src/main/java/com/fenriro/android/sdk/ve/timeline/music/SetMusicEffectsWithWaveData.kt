/*
 * Fills in wave data for tracks that lack it. Tracks that already have wave data are skipped.
 */
package com.fenriro.android.sdk.ve.timeline.music

import com.fenriro.sdk.core.CoroutineDispatcherProvider
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import kotlinx.coroutines.withContext

internal suspend fun setMusicEffectsWithWaveData(
    model: MusicEditorViewModel,
    musicEffects: List<EditorMusicEffect>,
) {
    musicEffects
        .filter { it.waveData == null }
        .forEach { effect ->
            val effectWithWaveData = model.getMusicEffectWithWaveData(effect)
            // Each track goes to the model for wave data on the caller's context, then its update
            // runs on the main dispatcher, one track at a time.
            withContext(CoroutineDispatcherProvider.main) {
                model.updateEffect(effectWithWaveData)
            }
        }
}
