/*
 * Replaces a music track in the model with a copy that plays the given file and carries the given
 * equalizer effect, which may be null.
 */
package com.fenriro.android.sdk.ve.timeline.music

import androidx.core.net.toUri
import com.fenriro.sdk.core.effects.EqualizerEffect
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import java.io.File

internal fun applyEqualizerEffectUpdate(
    model: MusicEditorViewModel,
    track: EditorMusicEffect,
    fileToPlay: File,
    equalizerEffect: EqualizerEffect?,
) {
    model.updateEffect(
        track.copy(
            playUri = fileToPlay.toUri(),
            equalizerEffect = equalizerEffect
        )
    )
}
