package com.zalroria.coto.features.mediapicker

import android.net.Uri
import androidx.compose.runtime.Composable
import imageeditor.imgly.GetImageFromImgly

/**
 * The "take photo" picker of the create-post flow: the photo editor's camera, then its editor
 * ([GetImageFromImgly]). A picked image goes to [onMediaPicked]; a cancel, or an image over the
 * size limit (kilobytes, passed as [maxSelectionCount]), to [navigateBack] with its message.
 */
@Composable
fun MediaPickerLifeCycleAware(
    onMediaPicked: (Uri) -> Unit,
    navigateBack: (String?) -> Unit,
    maxSelectionCount: Int
) {
    GetImageFromImgly(
        onImglyFlowCompleted = onMediaPicked,
        implyFlowCanceled = navigateBack,
        maxFileSize = maxSelectionCount
    )
}
