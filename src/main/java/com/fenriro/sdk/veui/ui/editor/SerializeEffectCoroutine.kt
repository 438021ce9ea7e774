package com.fenriro.sdk.veui.ui.editor

import com.fenriro.sdk.veui.data.SessionJsonSerializer
import com.fenriro.sdk.veui.data.SessionJsonSerializerHelper
import com.fenriro.sdk.veui.domain.effects.ObjectEffect

/** Writes the object effect's serializable params into the session params file; run from a coroutine */
internal fun EditorViewModel.serializeEffectCoroutine(effect: ObjectEffect) {
    // The params file is resolved before knowing whether anything will be written.
    val sessionParamsFile = sessionHelper.sessionParamsFile
    val serializable = SessionJsonSerializerHelper.prepareObjectEffectForSerialization(effect, sessionHelper)
    // A null result means nothing is written and the file is left as it was.
    if (serializable != null) {
        SessionJsonSerializer.serializeObjectEffect(sessionParamsFile, serializable)
    }
}
