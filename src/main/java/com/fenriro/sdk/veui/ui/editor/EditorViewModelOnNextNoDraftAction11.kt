/*
 * Builds a deferred action that sets export params from the video ranges, then calls onActionNext
 * with skipExport.
 */
package com.fenriro.sdk.veui.ui.editor

import com.fenriro.sdk.ve.domain.VideoRangeList

internal fun EditorViewModel.onNextNoDraftAction(
    videoRanges: VideoRangeList,
    skipExport: Boolean,
    onActionNext: (skipExport: Boolean) -> Unit,
): () -> Unit = {
    setExportParams(videoRanges)
    onActionNext(skipExport)
}
