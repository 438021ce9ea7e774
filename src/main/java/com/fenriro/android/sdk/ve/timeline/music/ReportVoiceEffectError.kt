/*
 * Publishes a voice effect error, wrapped in an Event, to the model's shared error holder.
 */
package com.fenriro.android.sdk.ve.timeline.music

import com.fenriro.android.sdk.ve.timeline.music.domain.MusicEffectError
import com.fenriro.sdk.core.ui.Event

internal fun reportVoiceEffectError(model: MusicEditorViewModel) {
    model.baseEffectError.value = Event(MusicEffectError.VoiceEffectError)
}
