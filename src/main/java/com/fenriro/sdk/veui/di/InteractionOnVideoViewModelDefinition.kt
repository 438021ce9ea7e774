/*
 * Koin definition that builds an InteractionOnVideoViewModel from the interest loader and a named
 * delay value.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.veui.data.InterestLoader
import com.fenriro.sdk.veui.ui.interaction.InteractionOnVideoViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object InteractionOnVideoViewModelDefinition :
    Function2<Scope, ParametersHolder, InteractionOnVideoViewModel> {
    /**
     * The delay comes from the Long binding named "taskDelayMs", the same qualifier the stickers
     * view model reads, so one binding sets both.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): InteractionOnVideoViewModel =
        InteractionOnVideoViewModel(
            interestLoader = scope.get<InterestLoader>(),
            taskDelayMs = scope.get<Long>(
                named("taskDelayMs")
            )
        )
}
