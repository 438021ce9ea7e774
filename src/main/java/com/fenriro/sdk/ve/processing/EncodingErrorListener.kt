package com.fenriro.sdk.ve.processing

/**
 * Listener is intended to notify library user about encoding errors.
 */
interface EncodingErrorListener {
    /**
     * Called when an encoding error occurs.
     */
    fun onEncodingErrorOccurred()
}
