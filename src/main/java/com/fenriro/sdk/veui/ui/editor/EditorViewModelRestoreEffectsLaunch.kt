/*
 * Restores editor effects from the saved session file. It reads them on IO, keeps the deserialized
 * list on the view model, then builds them on the main thread and publishes the restored objects'
 * properties. A separate timer coroutine sets isEffectsReadyOrGone true and then false after
 * EXO_PLAYER_INIT_DELAY.
 */
package com.fenriro.sdk.veui.ui.editor

import androidx.lifecycle.viewModelScope
import com.fenriro.sdk.core.CoroutineDispatcherProvider
import com.fenriro.sdk.veui.data.SessionJsonSerializer
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.EmptyCoroutineContext

internal fun EditorViewModel.restoreEffectsLaunch() {
    viewModelScope.launch(CoroutineDispatcherProvider.IO) {
        // Restart the wait for effects loading before restoring them
        effectsWaitLoadingJob?.cancel()
        effectsWaitLoadingJob = viewModelScope.launch(EmptyCoroutineContext) {
            delay(EXO_PLAYER_INIT_DELAY)
            withContext(CoroutineDispatcherProvider.main) {
                isEffectsReadyOrGone.value = true
                isEffectsReadyOrGone.value = false
            }
        }
        // While this flag is set, onStart and putLutEffect skip posting their applied-effects
        // snapshot.
        isEffectRestorationInProgress.set(true)

        val sessionFile = sessionHelper.sessionParamsFile
        val effects = SessionJsonSerializer.deserializeEditorEffects(sessionFile)
        serializedEffects = effects

        withContext(CoroutineDispatcherProvider.main) {
            // A null result from buildEffects leaves contentCollectionPropertiesLiveData
            // unchanged.
            effectsRepository.buildEffects(
                effects
            )?.let { restoredObjects ->
                contentCollectionPropertiesLiveData.value = mapEditorProperties(restoredObjects)
            }
        }
    }
}
