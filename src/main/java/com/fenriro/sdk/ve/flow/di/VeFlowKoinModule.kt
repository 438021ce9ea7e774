package com.fenriro.sdk.ve.flow.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

class VeFlowKoinModule {

    /**
     * single gives one shared instance per Koin context, factory a new one per lookup, and
     * viewModel one per owning scope.
     */
    val module: Module = module {
        single(definition = NetworkExceptionProviderDefinition)
        single(definition = EmptyOrderProviderDefinition)
        single(definition = EmptyOrderProviderDefinition2)
        single(definition = EmptyOrderProviderDefinition3)
        single(definition = DefaultEnabledFxEffectsProviderDefinition)
        factory(definition = ActionPerIntervalHandlerDefinition)
        viewModel(definition = VideoCreationViewModelDefinition)
        viewModel(definition = CameraViewModelDefinition)
        factory(definition = CameraMuteMicConfigDefinition)
    }
}
