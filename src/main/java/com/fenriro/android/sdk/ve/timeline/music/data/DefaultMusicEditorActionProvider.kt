/*
 * Builds the ordered action list for a music track on the timeline: add track and add voice
 * recording come first, then edit and delete, with an effects action placed between them only when
 * equalizer effects exist.
 */
package com.fenriro.android.sdk.ve.timeline.music.data

import com.fenriro.sdk.core.effects.EqualizerEffect
import com.fenriro.sdk.effects.ve.VideoEffectProvider

internal class DefaultMusicEditorActionProvider(
    private val equalizerEffects: List<VideoEffectProvider<EqualizerEffect>>
) : MusicEditorActionProvider {
    override fun provide(): List<MusicEffectTimelineEditorAction> {
        val actions =
            mutableListOf<MusicEffectTimelineEditorAction>(
                MusicEffectTimelineEditorAction.AddTrack(),
                MusicEffectTimelineEditorAction.AddVoiceRecording()
            )
        // With no equalizer providers, the effects entry is left out entirely.
        if (equalizerEffects.isNotEmpty()) {
            actions.add(MusicEffectTimelineEditorAction.Effects())
        }
        actions.add(MusicEffectTimelineEditorAction.Edit())
        actions.add(MusicEffectTimelineEditorAction.Delete())

        return actions
    }
}
