package com.fenriro.sdk.cameraui.ui

import android.net.Uri

/**
 * Remove recorded video by given [uri] from the list of recordings
 * @param uri URI of the video to be deleted
 */
internal fun CameraViewModel.deleteRecording(uri: Uri) {
    // Returns before the recording is removed; deletion runs in viewModelScope.
    launchCoroutine {
        cameraSessionHelper.deleteRecording(uri)
    }
}
