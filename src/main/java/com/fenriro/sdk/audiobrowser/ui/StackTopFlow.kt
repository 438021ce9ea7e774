/*
 * Exposes a flow of state stacks as a flow of their top states by wrapping the downstream
 * collector in StackTopCollector during collection.
 */
package com.fenriro.sdk.audiobrowser.ui

import com.fenriro.sdk.audiobrowser.data.AudioBrowserState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.util.Stack

private class StackTopFlow(private val upstream: Flow<Stack<AudioBrowserState>>) : Flow<AudioBrowserState?> {

    override suspend fun collect(collector: FlowCollector<AudioBrowserState?>) {
        upstream.collect(StackTopCollector(collector))
    }
}
