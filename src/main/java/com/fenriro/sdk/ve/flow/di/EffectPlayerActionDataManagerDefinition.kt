/*
 * Koin definition that supplies a FenriroEffectPlayerActionDataManager as the
 * EffectPlayerActionDataManager. It is given the Context and the path of the AR effects storage
 * directory.
 */
package com.fenriro.sdk.ve.flow.di

import android.content.Context
import com.fenriro.sdk.arcloud.manager.ArEffectsResourceManager
import com.fenriro.sdk.core.domain.EffectPlayerActionDataManager
import com.fenriro.sdk.ve.flow.FenriroEffectPlayerActionDataManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * ArEffectsResourceManager is resolved only to read its storage directory, so it must be bound
 * wherever this definition runs.
 */
internal val EffectPlayerActionDataManagerDefinition: Scope.(ParametersHolder) -> EffectPlayerActionDataManager = {
    val context: Context = get()
    val effectResourcePath = get<ArEffectsResourceManager>().storageEffectsDir.path

    FenriroEffectPlayerActionDataManager(
            context,
            effectResourcePath
    )
}
