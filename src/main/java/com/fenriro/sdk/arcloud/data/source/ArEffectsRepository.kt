/*
 * Loads AR effects and returns each result wrapped in EffectsLoadingResult. Results come either as
 * LiveData streams or as suspending one-shot calls.
 */
package com.fenriro.sdk.arcloud.data.source

import androidx.lifecycle.LiveData
import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import com.fenriro.sdk.arcloud.data.source.model.EffectsLoadingResult

interface ArEffectsRepository {
    fun observeEffects(): LiveData<EffectsLoadingResult<List<ArEffect>>>

    fun observeEffect(effectName: String): LiveData<EffectsLoadingResult<ArEffect>>

    suspend fun getEffects(): EffectsLoadingResult<List<ArEffect>>

    /**
     * ArEffectsRepositoryProvider launches this on its IO dispatcher each time provide is called.
     */
    suspend fun prepareInitialEffects()

    suspend fun getEffectData(effect: ArEffect): EffectsLoadingResult<ArEffect>
}
