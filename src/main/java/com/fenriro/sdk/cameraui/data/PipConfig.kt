/*
 * Parcelable picture-in-picture input: video URI, an open-settings flag and a mutable playback
 * volume that defaults to 0.5.
 */
package com.fenriro.sdk.cameraui.data

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PipConfig(
    val video: Uri,
    val openPipSettings: Boolean = false,
    var videoPlaybackVolume: Float = 0.5f,
) : Parcelable
