/*
 * Callback reporting whether the interaction view has become ready.
 */
package com.fenriro.sdk.veui.ui.interaction

interface OnInteractionReadyListener {
    fun onInteractionReady(isViewReady: Boolean)
}
