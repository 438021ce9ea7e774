/*
 * Collects the state flow into the given model through AudioBrowserStateCollector, suspending
 * until the flow completes.
 */
package com.fenriro.sdk.audiobrowser.ui

import com.fenriro.sdk.audiobrowser.data.AudioBrowserState
import kotlinx.coroutines.flow.Flow

private suspend fun Flow<AudioBrowserState>.collectStates(model: AudioBrowserViewModel) {
    collect(AudioBrowserStateCollector(model))
}
