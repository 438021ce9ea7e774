/*
 * Keeps AR effects in a local store, seeds it with effects bundled as assets, and serves every
 * read and observation from that store. prepareInitialEffects runs on the IO dispatcher. It loads
 * masks and LUTs concurrently, clears the previous initial effects, and saves the combined list.
 * The other methods hand straight through to EffectsLocalDataSource.
 */
package com.fenriro.sdk.arcloud.data.source

import androidx.lifecycle.LiveData
import com.fenriro.sdk.arcloud.data.source.local.EffectsLocalDataSource
import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import com.fenriro.sdk.arcloud.data.source.model.EffectsLoadingResult
import com.fenriro.sdk.arcloud.provider.AssetEffectsProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

internal class InternalArEffectsRepository(
    private val localDataSource: EffectsLocalDataSource,
    internal val assetEffectsProvider: AssetEffectsProvider,
    private val ioDispatcher: CoroutineDispatcher,
) : ArEffectsRepository {

    override suspend fun prepareInitialEffects() {
        withContext(ioDispatcher) {
            val masks = async { assetEffectsProvider.loadMaskEffects() }
            val luts = async { assetEffectsProvider.loadLutsEffects() }
            // The deletion runs while both loads may still be in progress. Saving waits for both
            // loads, and the saved list puts masks before LUTs.
            localDataSource.deleteInitialEffects()
            localDataSource.saveEffects(masks.await() + luts.await())
        }
    }

    override suspend fun getEffectData(effect: ArEffect): EffectsLoadingResult<ArEffect> {
        return localDataSource.getEffectsByName(effect.name)
    }

    override suspend fun getEffects(): EffectsLoadingResult<out List<ArEffect>> {
        return localDataSource.getEffectsList()
    }

    override fun observeEffect(effectName: String): LiveData<EffectsLoadingResult<ArEffect>> {
        return localDataSource.observeEffect(effectName)
    }

    override fun observeEffects(): LiveData<EffectsLoadingResult<List<ArEffect>>> {
        return localDataSource.observeEffects()
    }
}
