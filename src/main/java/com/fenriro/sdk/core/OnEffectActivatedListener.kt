package com.fenriro.sdk.core

/**
 * Listener for events related to AR effect being played.
 */
interface OnEffectActivatedListener {

    /**
     * Called when the AR effect at [path] is activated.
     */
    fun onEffectActivated(path: String)
}
