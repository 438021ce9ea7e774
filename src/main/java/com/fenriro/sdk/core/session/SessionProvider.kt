/*
 * Subclasses supply the session and its clear and refresh logic. restoreSession just reruns
 * updateCurrentSessionData, and sessionParamsFile is re-read from the provider on each access.
 */
package com.fenriro.sdk.core.session

import com.fenriro.sdk.core.data.SessionParamsProvider
import java.io.File

abstract class SessionProvider<T>(private val sessionParamsProvider: SessionParamsProvider) {

    abstract val currentSession: T

    abstract fun clearSession()

    abstract fun updateCurrentSessionData()

    val sessionParamsFile: File get() = sessionParamsProvider.sessionParamsFile

    fun restoreSession() {
        updateCurrentSessionData()
    }
}
