/*
 * Holds one snapshot of the camera overlay controls' states. Most controls get a Boolean flag. The
 * recording mode, timeline recorder and close controls take an Int visibility constant from
 * android.view.View.
 */
package com.fenriro.sdk.cameraui.ui

import android.view.View

/**
 * This is a plain class, not a data class, so it has no generated equals or copy. Every flag
 * defaults to false and every Int to View.GONE.
 */
class OverlayViewsStates(
    val recordBtnState: Boolean = false,
    val speedState: Boolean = false,
    val musicState: Boolean = false,
    val microphoneState: Boolean = false,
    val pipState: Boolean = false,

    val recordingModeState: Int = View.GONE,

    val debugInfoState: Boolean = false,
    val timerState: Boolean = false,
    val cameraSwitchState: Boolean = false,
    val flashlightState: Boolean = false,

    val timelineRecorderState: Int = View.GONE,
    val beautyState: Boolean = false,
    val masksState: Boolean = false,
    val colorsState: Boolean = false,
    val deleteLastState: Boolean = false,

    val galleryState: Boolean = false,
    val nextState: Boolean = false,
    val closeState: Int = View.GONE,
    val remainingTimeState: Boolean = false,
)
