package com.fenriro.sdk.veui.ui.editor

// Updates the draft without skipping export.
internal fun updateDraftWithoutSkipExport(
    updateDraft: (skipExport: Boolean) -> Unit,
): () -> Unit = {
    updateDraft(false)
}
