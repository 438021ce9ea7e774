package com.fenriro.sdk.core.domain

import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import com.fenriro.sdk.core.effects.ArEffectInfo

/**
 * Builds the action data provider of an activated AR effect and tells which effects may be applied.
 */
interface EffectPlayerActionDataManager {
    fun createProvider(arEffectInfo: ArEffectInfo): EffectPlayerActionDataProvider

    fun isEffectAvailable(effect: ArEffect): Boolean

    fun release()
}
