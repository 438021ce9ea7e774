package com.fenriro.sdk.veui.ui.editor

import com.fenriro.sdk.core.CoroutineDispatcherProvider
import com.fenriro.sdk.veui.data.SessionJsonSerializer
import kotlinx.coroutines.withContext

/**
 * Stores the [SessionJsonSerializer.SerializedEditorEffects] in the session params file
 * and then invokes [doAfterSerialization] on the main dispatcher.
 */
internal suspend fun EditorViewModel.serializeAllEffects(
    doAfterSerialization: () -> Unit = {}
) {
    val sessionParamsFile = sessionHelper.sessionParamsFile
    SessionJsonSerializer.serializeEditorEffects(
        saveFile = sessionParamsFile,
        paramsProvider = SerializedEditorEffectsProvider(this)
    )
    // Only the callback switches to the main dispatcher; writing the session file stays on the
    // caller's dispatcher.
    withContext(CoroutineDispatcherProvider.main) {
        doAfterSerialization.invoke()
    }
}
