/*
 * Builds a deferred action that updates the current draft if it should be updated and saves it
 * otherwise, then sets export params and calls onActionNext.
 */
package com.fenriro.sdk.veui.ui.editor

import com.fenriro.sdk.ve.domain.VideoRangeList

internal fun EditorViewModel.onNextUpdateDraft(
    videoRanges: VideoRangeList,
    skipExport: Boolean,
    onActionNext: (skipExport: Boolean) -> Unit,
): () -> Unit = {
    if (shouldUpdateCurrentDraft()) {
        updateCurrentDraft()
    } else {
        saveCurrentDraft()
    }
    setExportParams(videoRanges)
    onActionNext(skipExport)
}
