/*
 * Turns the video file into a file URI and saves it together with effects prepared for
 * serialization.
 */
package com.fenriro.sdk.cameraui.ui

import android.net.Uri

import java.io.File

/**
 * Save video to local storage.
 */
internal fun CameraViewModel.saveVideoRecording(videoFile: File) {
    launchCoroutine {
        val videoUri = Uri.fromFile(videoFile)
        cameraSessionHelper.saveRecording(videoUri, prepareEffectsForSerialization())
    }
}
