package com.fenriro.sdk.gallery.ui.preview

/**
 * Tracks whether a preview is currently in progress.
 */
class PreviewHandler {

    private var isInProgress = false

    /**
     * Repeated start or finish calls just overwrite the flag; nothing is counted.
     */
    fun isInProgress(): Boolean {
        return isInProgress
    }

    fun startPreview() {
        isInProgress = true
    }

    fun finishPreview() {
        isInProgress = false
    }
}
