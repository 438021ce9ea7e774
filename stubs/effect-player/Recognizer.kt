// Stand-in for the native face recognizer of the effect player (see EffectPlayer.kt). Called
// members only; without the native library there is nothing to start.
package com.fenriro.sdk.recognizer

enum class FaceSearchMode { FAST, MEDIUM, GOOD }

enum class FeatureId { FACE, BACKGROUND, HAIR, SKIN }

object UtilityManager {
    @JvmStatic
    fun initialize(resourcePaths: ArrayList<String>, clientToken: String) {
        throw UnsupportedOperationException("The face recognizer is not available")
    }

    @JvmStatic
    fun release() = Unit
}
