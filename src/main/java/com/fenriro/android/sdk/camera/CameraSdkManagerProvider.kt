package com.fenriro.android.sdk.camera

/**
 * Keeps one camera manager alive between screens until it is cleared.
 */
interface CameraSdkManagerProvider {
    fun provide(): CameraSdkManager

    fun clear()
}
