/*
 * Turns each emitted stack of states into its top state, or null when the stack is empty, for the
 * wrapped collector.
 */
package com.fenriro.sdk.audiobrowser.ui

import com.fenriro.sdk.audiobrowser.data.AudioBrowserState
import kotlinx.coroutines.flow.FlowCollector
import java.util.Stack

internal class StackTopCollector(private val collector: FlowCollector<AudioBrowserState?>) :
    FlowCollector<Stack<AudioBrowserState>> {

    override suspend fun emit(value: Stack<AudioBrowserState>) {
        collector.emit(if (!value.empty()) value.peek() else null)
    }
}
