/*
 * Tells the draft restore flow whether to handle several drafts or one given session stack,
 * optionally forced.
 */
package com.fenriro.sdk.cameraui.data

import com.fenriro.sdk.core.data.Session
import java.util.Stack

sealed class DraftRestoreParams {
    object MultipleDrafts : DraftRestoreParams()
    data class SingleDraft(
        val sessionStack: Stack<Session>,
        val forceRestore: Boolean
    ) : DraftRestoreParams()
}
