/*
 * Singleton no-op callback for places that need a () -> Unit but nothing should happen.
 */
package com.fenriro.sdk.veui.ui.editor

internal object EmptyDialogAction2 : (() -> Unit) {
    override fun invoke() {
    }
}
