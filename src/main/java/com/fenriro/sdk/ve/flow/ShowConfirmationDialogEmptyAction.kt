/*
 * No-argument action with an empty invoke; calling it has no effect.
 */
package com.fenriro.sdk.ve.flow

internal object ShowConfirmationDialogEmptyAction : () -> Unit {
    override fun invoke() {}
}
