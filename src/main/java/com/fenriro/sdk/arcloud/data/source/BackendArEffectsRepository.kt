package com.fenriro.sdk.arcloud.data.source

import android.util.Log

import androidx.lifecycle.LiveData

import com.fenriro.sdk.arcloud.data.source.local.EffectsLocalDataSource
import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import com.fenriro.sdk.arcloud.data.source.model.EffectsLoadingResult
import com.fenriro.sdk.arcloud.data.source.remote.EffectsRemoteDataSource
import com.fenriro.sdk.arcloud.manager.ArEffectsPreviewManager
import com.fenriro.sdk.arcloud.provider.AssetEffectsProvider

import java.io.File

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Repository that merges the effects from the AR Cloud backend with the locally stored ones.
 */
class BackendArEffectsRepository internal constructor(
    private val remoteDataSource: EffectsRemoteDataSource,
    private val localDataSource: EffectsLocalDataSource,
    private val assetEffectsProvider: AssetEffectsProvider,
    private val effectsPreviewManager: ArEffectsPreviewManager,
    private val ioDispatcher: CoroutineDispatcher
) : ArEffectsRepository {

    /**
     * Observers only see locally stored effects; remote changes reach them after getEffects saves
     * the merged list.
     */
    override fun observeEffects(): LiveData<EffectsLoadingResult<List<ArEffect>>> {
        return localDataSource.observeEffects()
    }

    override fun observeEffect(effectName: String): LiveData<EffectsLoadingResult<ArEffect>> {
        return localDataSource.observeEffect(effectName)
    }

    override suspend fun getEffects(): EffectsLoadingResult<List<ArEffect>> {
        try {
            when (val remote = remoteDataSource.getEffectsList()) {
                is EffectsLoadingResult.Success -> {
                    when (val local = localDataSource.getEffectsList()) {
                        is EffectsLoadingResult.Success -> {
                            val mergedList = remote.data.toMutableList()

                            local.data.forEach { localEffect ->
                                // local effects without eTag are kept as they are
                                if (localEffect.eTag == null) {
                                    mergedList.add(localEffect)
                                } else {
                                    // A local effect with an eTag that differs from the remote one
                                    // matches neither branch below, so the remote entry stays in
                                    // the list and replaces the local one when saved.
                                    val index = mergedList.indexOfFirst { it.name == localEffect.name }
                                    // Deleted effects are never added to mergedList, so the save
                                    // below doesn't bring them back.
                                    if (index == -1) {
                                        // not present remotely, so it should be deleted
                                        removeEffectDir(localEffect)
                                    } else {
                                        // here we have the same effect, check if this network effect has the same eTag.
                                        if (mergedList[index].eTag == localEffect.eTag
                                            && mergedList[index].arType != localEffect.arType
                                        ) {
                                            // keep the local effect but take arType from the remote one
                                            mergedList[index] = localEffect.copy(arType = mergedList[index].arType)
                                        } else if (mergedList[index].eTag == localEffect.eTag) {
                                            // with the same eTag and same arType the local effect replaces the remote one
                                            mergedList[index] = localEffect
                                        }
                                    }
                                }
                            }
                            localDataSource.saveEffects(mergedList)
                        }

                        is EffectsLoadingResult.Error -> {
                            return local
                        }
                    }
                }

                is EffectsLoadingResult.Error -> {
                    return remote
                }
            }
        } catch (ex: Exception) {
            // catch any other case: result mapping, parsing, etc.
            Log.w("BackendEffectsRepo", ex)
            // Exceptions from either data source or from the merge end here, so callers only ever
            // get an Error result, never a throw.
            return EffectsLoadingResult.Error(ex)
        }

        // just return all actual effects from db in case of EffectsLoadingResult.Success from local or remote data source
        return localDataSource.getEffectsList()
    }

    override suspend fun getEffectData(effect: ArEffect): EffectsLoadingResult<ArEffect> {
        return when (val result = remoteDataSource.getEffectData(effect.uri)) {
            is EffectsLoadingResult.Success -> {
                // The remote result replaces the effect's uri, and the preview path is derived
                // from that new uri rather than the old one.
                val loadedEffect = effect.copy(
                    uri = result.data,
                    // build the preview path for the loaded effect
                    preview = effectsPreviewManager.createPreviewPath(result.data)
                )
                // The effect is saved before it is returned, so it is stored locally by the time
                // callers see Success.
                localDataSource.saveEffect(loadedEffect)
                return EffectsLoadingResult.Success(loadedEffect)
            }

            is EffectsLoadingResult.Error -> result
        }
    }

    override suspend fun prepareInitialEffects() {
        withContext(ioDispatcher) {
            val masksEffectsDeferred = async {
                assetEffectsProvider.loadMaskEffects()
            }
            val lutEffectsDeferred = async {
                assetEffectsProvider.loadLutsEffects()
            }
            // remove previously saved initial effects
            localDataSource.deleteInitialEffects()
            localDataSource.saveEffects(
                masksEffectsDeferred.await() + lutEffectsDeferred.await()
            )
        }
    }

    private suspend fun removeEffectDir(effect: ArEffect) {
        withContext(ioDispatcher) {
            val dir = File(effect.uri)
            if (dir.exists()) {
                // The database entry is removed only if the directory was fully deleted. On
                // failure the row stays and points at the partly deleted files.
                if (dir.deleteRecursively()) {
                    localDataSource.deleteEffect(effect)
                }
            } else {
                // no directory, just remove entry from the database
                localDataSource.deleteEffect(effect)
            }
        }
    }

}
