package com.fenriro.sdk.veui.ui.editor

// Runs the no-draft action without skipping export.
internal fun otherNoDraftActionWithoutSkipExport(
    noDraftAction: (skipExport: Boolean) -> Unit,
): () -> Unit = {
    noDraftAction(false)
}
