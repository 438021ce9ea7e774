/*
 * Bridges the editor's utility-manager interface to the SDK recognizer. Loading the class loads
 * the "fenriro" native library, and constructing an instance stores the context in
 * ContextProvider. Calling initialize prepares the effect resources and then starts the recognizer
 * with their folder and the token; release shuts the recognizer down.
 */
package com.fenriro.sdk.effectplayer.adapter

import android.content.Context
import com.fenriro.sdk.core.EditorUtilityManager
import com.fenriro.sdk.recognizer.UtilityManager
import com.fenriro.sdk.utils.ContextProvider

class FenriroUtilityManager(
    private val context: Context,
    private val effectPlayerResourceManager: EffectPlayerResourceManager,
    private val faceArToken: String,
) : EditorUtilityManager {

    init {
        ContextProvider.setContext(context)

    }
    companion object {
        /**
         * A companion-object initializer runs when the class is initialized, before any instance's
         * init block, so the native library is loaded before the context is set.
         */
        init {
            System.loadLibrary("fenriro")
        }

        private const val TAG = "FenriroUtilityManager"
    }

    override fun initialize() {
        // The resource manager is initialized before its resource directory path is read for the
        // recognizer.
        effectPlayerResourceManager.init()
        // initializes the recognizer with the effect resources folder and the token
        UtilityManager.initialize(
            arrayListOf(effectPlayerResourceManager.effectResourcesDir.absolutePath),
            faceArToken
        )

    }

    override fun release() {
        // This releases the recognizer only; the resource manager is not touched here.
        UtilityManager.release()
    }
}
