/*
 * No-argument action whose invoke body is empty, so invoking it does nothing.
 */
package com.fenriro.sdk.ve.flow

internal object ShowConfirmationDialogEmptyAction2 : () -> Unit {
    override fun invoke() {}
}
