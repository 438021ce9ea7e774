package com.fenriro.sdk.ve.render

/**
 * Told when a mask effect starts loading and when it is ready.
 */
interface OnEffectLoadingListener {
    fun onEffectLoadingStart(path: String)

    fun onEffectLoaded(path: String)
}
