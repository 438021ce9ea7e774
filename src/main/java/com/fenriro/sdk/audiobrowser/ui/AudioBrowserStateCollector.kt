/*
 * Stores each emitted AudioBrowserState into the model's _currentStateData, so that holder ends up
 * with the most recently collected state.
 */
package com.fenriro.sdk.audiobrowser.ui

import com.fenriro.sdk.audiobrowser.data.AudioBrowserState
import kotlinx.coroutines.flow.FlowCollector

internal class AudioBrowserStateCollector(private val model: AudioBrowserViewModel) :
    FlowCollector<AudioBrowserState> {
    override suspend fun emit(value: AudioBrowserState) {
        model._currentStateData.value = value
    }
}
