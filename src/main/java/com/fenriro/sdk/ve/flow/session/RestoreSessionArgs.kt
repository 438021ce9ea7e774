/*
 * Bundles a fragment stack, a force-restore flag and an entry point for restoring a session.
 */
package com.fenriro.sdk.ve.flow.session

import com.fenriro.sdk.core.ui.SdkBaseFragment
import com.fenriro.sdk.veui.domain.EntryPoint
import java.util.Stack

internal class RestoreSessionArgs(
    val session: Stack<SdkBaseFragment>,
    val forceRestore: Boolean,
    val entryPoint: EntryPoint
)
