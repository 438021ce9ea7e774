/*
 * Lazily builds one FenriroCameraSdkManager from the context and both providers and returns that
 * same instance from every provide call. After clear releases it, the next provide call builds a
 * new one.
 */
package com.fenriro.android.sdk.camera

import android.content.Context
import android.util.Log
import com.fenriro.sdk.core.AREffectPlayerProvider
import com.fenriro.sdk.core.pip.PictureInPictureProvider

class FenriroCameraSdkManagerProvider(
    private val context: Context,
    private val effectPlayerProvider: AREffectPlayerProvider,
    private val pipProvider: PictureInPictureProvider
) : CameraSdkManagerProvider {

    private var sdkManager: CameraSdkManager? = null

    private fun createSdkManager(): FenriroCameraSdkManager {
        val newSdkManager =
            FenriroCameraSdkManager.createInstance(context, effectPlayerProvider, pipProvider)

        Log.d("testing", "createSdkManager")
        return newSdkManager
    }

    /**
     * Releases the manager first, then clears the camera effect player, then drops the reference
     * so provide rebuilds; with no manager held, only the effect player is cleared.
     */
    override fun clear() {
        sdkManager?.release()
        effectPlayerProvider.clearCameraEffectPlayer()
        sdkManager = null
        Log.d("testing", "release sdkManager")
    }

    override fun provide(): CameraSdkManager {
        var newSdkManager = sdkManager
        if (newSdkManager == null) {
            newSdkManager = createSdkManager()
            sdkManager = newSdkManager
        }
        return newSdkManager
    }
}
