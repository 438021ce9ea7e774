package com.fenriro.sdk.core.pip

import android.net.Uri

/**
 * Picture-in-picture source instance parameters
 */
data class PictureInPictureSourceParams(
    /**
     * Source link according to "uri" input parameter
     */
    val uri: Uri,

    /**
     * Source playback volume
     */
    var playbackVolume: Float = 1f,
) {
    /**
     * EMPTY is one shared instance and playbackVolume is a var, so setting it on EMPTY changes it
     * for every holder.
     */
    companion object {

        /**
         * Empty parameters source instance
         */
        @JvmField
        val EMPTY = PictureInPictureSourceParams(Uri.EMPTY)
    }
}
