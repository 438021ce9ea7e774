/*
 * Supplies the default trimmer actions in a fixed display order: rotate, split, trim, then delete.
 */
package com.fenriro.sdk.veui.ui.trimmer

import com.fenriro.sdk.veui.domain.TrimmerAction

class DefaultTrimmerActionsProvider : TrimmerActionsProvider {
    override fun provide(): List<TrimmerAction> = listOf(
        TrimmerAction.ROTATE,
        TrimmerAction.SPLIT,
        TrimmerAction.TRIM,
        TrimmerAction.DELETE
    )
}
