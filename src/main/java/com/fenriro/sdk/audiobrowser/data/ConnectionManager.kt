/*
 * Reports network connectivity as a StateFlow, with explicit calls to start and stop listening.
 */
package com.fenriro.sdk.audiobrowser.data

import kotlinx.coroutines.flow.StateFlow

interface ConnectionManager {
    val hasConnection : StateFlow<Boolean>
    fun startListenConnectionChanges()
    fun stopListenConnectionChanges()
}
