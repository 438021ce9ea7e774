/*
 * Wraps an ArEffectDao so that callers can read and write effects without handling threading or
 * DAO results directly. The observing methods map the DAO's LiveData into EffectsLoadingResult
 * values. Every suspend method runs its DAO call on the injected ioDispatcher. The two one-shot
 * reads catch exceptions and return them as EffectsLoadingResult.Error. The write methods don't
 * catch, so their failures reach the caller.
 */
package com.fenriro.sdk.arcloud.data.source.local

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.fenriro.sdk.arcloud.data.source.EffectNotFoundException
import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import com.fenriro.sdk.arcloud.data.source.model.EffectsLoadingResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class EffectsLocalDataSource(
        private val effectDao: ArEffectDao,
        private val ioDispatcher: CoroutineDispatcher
) {

    /**
     * The mapped stream only ever emits Success, with no Error path, even when the list is empty.
     */
    fun observeEffects(): LiveData<EffectsLoadingResult<List<ArEffect>>> =
            effectDao.observeEffects().map {
                EffectsLoadingResult.Success(it)
            }

    fun observeEffect(effectName: String): LiveData<EffectsLoadingResult<ArEffect>> =
            effectDao.observeEffectsByName(effectName).map {
                // A null row, for example after the named effect is deleted, is sent as an Error
                // with EffectNotFoundException instead of a Success holding null.
                if (it != null) EffectsLoadingResult.Success(it) else EffectsLoadingResult.Error(EffectNotFoundException())
            }

    suspend fun updateEffect(effect: ArEffect): Int =
            withContext(ioDispatcher) {
                effectDao.updateEffect(effect)
            }

    suspend fun saveEffect(effect: ArEffect) = withContext(ioDispatcher) {
        effectDao.insertEffect(effect)
    }

    suspend fun saveEffects(effects: List<ArEffect>) = withContext(ioDispatcher) {
        effectDao.insertAll(effects)
    }

    suspend fun deleteAll() = withContext(ioDispatcher) {
        effectDao.deleteEffects()
    }

    suspend fun deleteInitialEffects() = withContext(ioDispatcher) {
        effectDao.deleteInitialEffects()
    }

    suspend fun deleteEffect(effect: ArEffect) = withContext(ioDispatcher) {
        effectDao.deleteEffect(effect)
    }

    suspend fun getEffectsByName(name: String): EffectsLoadingResult<ArEffect> =
            withContext(ioDispatcher) {
                try {
                    val effect = effectDao.getEffectByName(name)
                    // The Error's payload tells the two cases apart: EffectNotFoundException when
                    // no row matches, the caught exception when the query fails.
                    if (effect != null) {
                        return@withContext EffectsLoadingResult.Success(effect)
                    } else {
                        return@withContext EffectsLoadingResult.Error(EffectNotFoundException())
                    }
                } catch (e: Exception) {
                    Log.w("EffectsLocalDataSource", e)
                    return@withContext EffectsLoadingResult.Error(e)
                }
            }

    suspend fun getEffectsList(): EffectsLoadingResult<List<ArEffect>> =
            withContext(ioDispatcher) {
                try {
                    // An empty table still gives Success with an empty list, not an Error.
                    return@withContext EffectsLoadingResult.Success(effectDao.getAll())
                } catch (e: Exception) {
                    Log.w("EffectsLocalDataSource", e)
                    return@withContext EffectsLoadingResult.Error(e)
                }
            }
}
