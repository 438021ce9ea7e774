package com.fenriro.sdk.ve.flow.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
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
        single(named("musicTrimmerDurationFormatter"), definition = MusicTrimmerDurationFormatterProvider)
        single(named("timelineDurationFormatter"), definition = TimelineDurationFormatterProvider)
        viewModel(definition = MusicEditorViewModelFactory)
        viewModel(definition = ObjectEffectEditorViewModelFactory)
        viewModel(definition = PixelateEffectEditorViewModelFactory)
        factory(definition = ObjectEditorActionProviderFactory)
        factory(definition = MusicEditorActionProviderFactory)
        factory(definition = PixelateEditorActionProviderFactory)
        factory(definition = EditMusicPlayerFactory)
        factory(definition = MusicDataExtractorFactory)
        single(named("musicEffectTimelineViewProvider"), definition = MusicTimelineViewProviderFactory)
        single(named("objectEffectTimelineViewProvider"), definition = ObjectEffectTimelineViewProviderFactory)
        single(definition = MusicEditorConfigDefinition)
        single(definition = ObjectEditorConfigDefinition)
        factory(definition = EqualizerEffectsHandlerDefinition)
    }
}
