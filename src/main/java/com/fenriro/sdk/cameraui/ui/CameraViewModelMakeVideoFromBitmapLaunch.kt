/*
 * Turns a captured bitmap into a video, publishes the outcome, saves any recording, then resets
 * photo state.
 */
package com.fenriro.sdk.cameraui.ui

import android.graphics.Bitmap
import com.fenriro.sdk.core.ui.Event

internal suspend fun CameraViewModel.makeVideoFromBitmapLaunch(picture: Bitmap) {
    val res = imageToVideoMaker.createFromBitmap(picture)
    // The result is posted even when it is null.
    generatedVideoData.postValue(Event(res))
    res?.let {
        cameraSessionHelper.saveRecording(res.sourceUri, prepareEffectsForSerialization())
    }
    // The reset to Idle runs after both a created video and a null result.
    photoCapturingState = PhotoState.Idle
}
