/*
 * Koin definition binding the EffectsRepository interface to a new VideoEditorEffectsRepository,
 * with no dependencies resolved from the scope.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.veui.domain.EffectsRepository
import com.fenriro.sdk.veui.domain.VideoEditorEffectsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EffectsRepositoryDefinition : Function2<Scope, ParametersHolder, EffectsRepository> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): EffectsRepository =
        VideoEditorEffectsRepository()
}
