package com.fenriro.sdk.ve.flow.mediacontent

/**
 * Watches the device media storage while the editor flow is open.
 */
interface MediaContentObserver {
    fun registerContentObservers()

    fun unregisterContentObservers()
}
