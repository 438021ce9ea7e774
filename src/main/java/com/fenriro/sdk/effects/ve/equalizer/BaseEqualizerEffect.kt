package com.fenriro.sdk.effects.ve.equalizer

import com.fenriro.sdk.core.effects.EqualizerEffect
import com.fenriro.sdk.effects.ve.VideoEffectsHelper
import com.fenriro.sdk.token.storage.license.EditorLicenseManager

/**
 * Base equalizer effect, available only if the license allows this post-processing effect.
 */
abstract class BaseEqualizerEffect : EqualizerEffect {
    init {
        // Construction throws IllegalArgumentException when the license does not enable this
        // class's effect id, so no unlicensed instance can exist.
        require(
            EditorLicenseManager.checkPostProcessingEffect(VideoEffectsHelper.getIdByEffectClass(javaClass))
        ) { "Not available" }
    }
}
