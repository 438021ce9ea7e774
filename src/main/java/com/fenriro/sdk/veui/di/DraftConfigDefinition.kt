/*
 * Koin definition that always supplies DraftConfig.ENABLED_ASK_TO_SAVE, whatever the scope and
 * parameters.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.core.domain.DraftConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DraftConfigDefinition : Function2<Scope, ParametersHolder, DraftConfig> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): DraftConfig =
        DraftConfig.ENABLED_ASK_TO_SAVE
}
