package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.arcloud.data.source.ArEffectsRepositoryProvider
import com.fenriro.sdk.cameraui.data.CameraConfig
import com.fenriro.sdk.veui.data.EditorAREffectHandler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Shares the "colorFilterOrderProvider" and "maskOrderProvider" qualifiers with the camera
 * handler, and takes the mask beauty from the same CameraConfig.
 */
internal val EditorAREffectHandlerDefinition: Scope.(ParametersHolder) -> EditorAREffectHandler = {
    val cameraConfig: CameraConfig = get()
    EditorAREffectHandler(
        context = get(),
        colorEffectTypeId = 1000,
        maskBeauty = cameraConfig.fenriroMaskBeauty,
        arEffectsRepository = get<ArEffectsRepositoryProvider>().provide(),
        colorFilterOrderProvider = get(named("colorFilterOrderProvider")),
        maskOrderProvider = get(named("maskOrderProvider")),
        colorGenerator = get(),
    )
}
