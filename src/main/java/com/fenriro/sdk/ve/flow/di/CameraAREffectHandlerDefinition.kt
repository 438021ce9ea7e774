/*
 * Koin definition that assembles a CameraAREffectHandler. The mask asset path and mask beauty come
 * from the resolved CameraConfig, and the AR effects repository comes from its provider's
 * provide() call. The IO dispatcher and both order providers come from named bindings.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.arcloud.data.source.ArEffectsRepositoryProvider
import com.fenriro.sdk.cameraui.data.CameraAREffectHandler
import com.fenriro.sdk.cameraui.data.CameraConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * The "ioDispatcher", "colorFilterOrderProvider" and "maskOrderProvider" qualifiers must be bound
 * in the resolving scope, or get() fails here.
 */
internal val CameraAREffectHandlerDefinition: Scope.(ParametersHolder) -> CameraAREffectHandler = {
    val cameraConfig: CameraConfig = get()


    CameraAREffectHandler(
            context = get(),
            sdkManagerProvider = get(),
            maskEffectsAssetsPath = cameraConfig.fenriroMasksAssetsPath,
            maskBeauty = cameraConfig.fenriroMaskBeauty ,
            arEffectsRepository = get<ArEffectsRepositoryProvider>().provide(),
            ioDispatcher = get(named("ioDispatcher")),
            colorFilterOrderProvider = get(named("colorFilterOrderProvider")),
            maskOrderProvider = get(named("maskOrderProvider")),
            effectPlayerActionDataManager = get(),
                    )
}
