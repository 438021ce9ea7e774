package com.fenriro.sdk.export.data

/**
 * Function interface for receiving progress of the video processing.
 */
fun interface ProgressListener {
    /**
     * Notifies about progress changes of video processing.
     *
     * @param progress current progress value
     */
    fun onProgressChanged(progress: Int)
}
