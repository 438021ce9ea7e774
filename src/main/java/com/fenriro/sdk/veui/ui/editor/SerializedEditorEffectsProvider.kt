/*
 * Serves as the function the session serializer calls to get a snapshot of the editor's effects.
 * It reads music, timed and object effects, the video volume and the last LUT name from the
 * EditorViewModel and packs them into one SerializedEditorEffects. Each call reads the model's
 * current state.
 */
package com.fenriro.sdk.veui.ui.editor

import com.fenriro.sdk.veui.data.SessionJsonSerializer
import com.fenriro.sdk.veui.data.SessionJsonSerializerHelper
import com.fenriro.sdk.veui.domain.SerializableColorParams

/**
 * Collect all effects params of [EditorViewModel] and put them into
 * [invoke] callback for serialization in [serializeAllEffects].
 */
internal class SerializedEditorEffectsProvider(
    private val model: EditorViewModel
) : () -> SessionJsonSerializer.SerializedEditorEffects {

    override fun invoke(): SessionJsonSerializer.SerializedEditorEffects {
        val musicEffects =
            SessionJsonSerializerHelper.prepareMusicEffectsForSerialization(model.effectsRepository.getMusicEffects())

        val objectsTitles = model.objectsEffectsData.value

        // check if current objectEffects on the session have the same size as objectsTitles
        val objectEffects = if(model.serializedEffects?.objectEffects?.size != objectsTitles?.size) {
            // When the counts differ, the previously serialized object effects are reused
            // unchanged, or an empty list if there are none. For example, a null serializedEffects
            // checked against two titles compares null with 2, so no objects are written. Equal
            // counts, including both being null, rebuild the list from the titles.
            model.serializedEffects?.objectEffects ?: emptyList()
        } else {
            SessionJsonSerializerHelper.prepareObjectEffectsForSerialization(objectsTitles ?: emptySet(), model.sessionHelper)
        }

        val timedEffects =
            SessionJsonSerializerHelper.prepareTimedEffectsForSerialization(model.effectsRepository.getEffects())

        val editorEffects = SessionJsonSerializer.SerializedEditorEffects(
            color = SerializableColorParams(model.arEffectHandler.lastLutEffect.name),
            videoVolume = model.effectsRepository.getVideoVolume(),
            musicEffects = musicEffects,
            objectEffects = objectEffects,
            visualEffects = timedEffects
        )
        return editorEffects
    }
}
