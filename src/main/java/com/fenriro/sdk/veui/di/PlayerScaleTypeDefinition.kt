/*
 * Koin definition that always resolves the player scale type to FIT_SCREEN_HEIGHT, ignoring scope
 * and parameters.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.playback.PlayerScaleType
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PlayerScaleTypeDefinition : Function2<Scope, ParametersHolder, PlayerScaleType> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): PlayerScaleType =
        PlayerScaleType.FIT_SCREEN_HEIGHT
}
