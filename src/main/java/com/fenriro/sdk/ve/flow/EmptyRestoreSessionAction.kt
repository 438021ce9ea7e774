/*
 * Restore-session action whose invoke is empty, so calling it has no effect.
 */
package com.fenriro.sdk.ve.flow

internal object EmptyRestoreSessionAction : () -> Unit {
    override fun invoke() {}
}
