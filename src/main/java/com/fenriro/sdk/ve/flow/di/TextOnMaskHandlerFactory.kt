/*
 * Creates TextOnMaskHandlerImpl as the TextOnMaskHandler and passes it the scope's CameraConfig
 * and then its CameraAREffectHandler, both resolved by type without qualifiers.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.cameraui.data.CameraAREffectHandler
import com.fenriro.sdk.cameraui.data.CameraConfig
import com.fenriro.sdk.cameraui.data.TextOnMaskHandlerImpl
import com.fenriro.sdk.core.data.TextOnMaskHandler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val TextOnMaskHandlerFactory: Scope.(ParametersHolder) -> TextOnMaskHandler = {
    TextOnMaskHandlerImpl(get<CameraConfig>(), get<CameraAREffectHandler>())
}
