/*
 * A no-argument callback that always calls noDraftAction with false.
 */
package com.fenriro.sdk.veui.ui.editor

internal class OnNextNoDraftAction(
    private val noDraftAction: (Boolean) -> Unit
) : () -> Unit {

    override fun invoke() {
        noDraftAction(false)
    }
}
