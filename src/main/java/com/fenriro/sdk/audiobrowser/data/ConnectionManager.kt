package com.fenriro.sdk.audiobrowser.data

import kotlinx.coroutines.flow.o1

interface ConnectionManager {
    val hasConnection : o1<Boolean>
    /**
     * Listening is switched on and off explicitly through this pair.
     */
    fun startListenConnectionChanges()
    fun stopListenConnectionChanges()
}
