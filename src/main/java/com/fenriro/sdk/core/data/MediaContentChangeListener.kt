package com.fenriro.sdk.core.data

/**
 * Told when the device media store changed, so that cached media lists are dropped.
 */
interface MediaContentChangeListener {
    fun onMediaContentChanged()
}
