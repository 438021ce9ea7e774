/*
 * No-argument action that does nothing when invoked, because its body is empty.
 */
package com.fenriro.sdk.ve.flow

internal object ShowConfirmationDialogEmptyAction3 : () -> Unit {
        override fun invoke() {}
    }
