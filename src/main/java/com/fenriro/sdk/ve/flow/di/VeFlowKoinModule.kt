/*
 * Gathers the video-editor flow's Koin bindings into one Module. Each line pairs a definition with
 * a lifetime. single gives one shared instance per container, and factory gives a new instance per
 * lookup. viewModel gives an instance tied to its Android ViewModel owner. Named qualifiers let
 * several bindings share a type, and lookups must use the same string, as VideoCreationViewModel
 * does with draftsContentProvider. Two singles set createdAtStart, so they are built as soon as
 * the container starts rather than on first request.
 */
package com.fenriro.sdk.ve.flow.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The module below is built when a VeFlowKoinModule instance is constructed, so each instance
 * carries its own Module object.
 */
class VeFlowKoinModule {

    val module: Module = module {
        // As a single, every resolution of NetworkExceptionProvider returns the same throwing
        // object.
        single(definition = NetworkExceptionProviderDefinition)
        // The rest of the SDK's own list (VeFlowKoinModuleModule.kt), in its order, kinds and names.
        single(definition = EditorMediaContentObserverProvider)
        single(definition = ExportBundleProviderFactory)
        single(definition = ExportSessionHelperFactory)
        single(definition = CameraSdkManagerProviderDefinition)
        single(definition = ExportResultHandlerDefinition)
        single(definition = PictureInPictureProviderFactory)
        single(definition = EditorUtilityManagerFactory)
        // The next three names each get their own EmptyOrderProvider. The qualifier, not the type,
        // tells them apart, so an unqualified OrderProvider lookup matches none of them.
        single(named("colorFilterOrderProvider"), definition = EmptyOrderProviderDefinition)
        single(named("maskOrderProvider"), definition = EmptyOrderProviderDefinition2)
        single(named("fxEffectsOrderProvider"), definition = EmptyOrderProviderDefinition3)
        // Unlike the three names above, this one uses OrderProviderFactory instead of an empty
        // provider.
        single(named("transitionEffectsOrderProvider"), definition = OrderProviderFactory)
        single(named("fxEffectsProvider"), definition = DefaultEnabledFxEffectsProviderDefinition)
        // As a factory, each injection gets a new ActionPerIntervalHandler and no instance is
        // shared between consumers.
        factory(definition = ActionPerIntervalHandlerDefinition)
        viewModel(definition = VideoCreationViewModelDefinition)
        // Resolving this view model requires the caller to pass a PictureInPictureSourceParams,
        // which CameraViewModelDefinition destructures.
        viewModel(definition = CameraViewModelDefinition)
        // As a factory, each request gets its own CameraMuteMicConfig.
        factory(definition = CameraMuteMicConfigDefinition)
        factory(definition = CheckableThumbsHolderProvider)
        // The three formatter bindings from here are factories, so each lookup gets a fresh
        // formatter.
        factory(named("handsFreeTimelineDurationFormatter"), definition = HandsFreeTimelineDurationFormatterProvider)
        factory(named("handsFreeTimerDurationFormatter"), definition = HandsFreeTimerDurationFormatterProvider)
        factory(named("cameraTimelineDurationFormatter"), definition = DefaultDurationFormatterProvider)
        // The music trimmer and timeline formatters are singles and shared across every consumer.
        single(named("musicTrimmerDurationFormatter"), definition = MusicTrimmerDurationFormatterProvider)
        single(named("timelineDurationFormatter"), definition = TimelineDurationFormatterProvider)
        single(definition = PipLayoutProviderFactory)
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
        single(definition = TextOnMaskHandlerFactory)
        factory(definition = RecordButtonAnimationProviderFactory)
        factory(definition = CameraTimerAnimationProviderFactory)
        factory(definition = CameraTimerActionProviderFactory)
        factory(definition = CameraTimerStateProviderFactory)
        // Only this animation provider is named, so it must be looked up as
        // voiceRecordTimerAnimationProvider.
        factory(named("voiceRecordTimerAnimationProvider"), definition = AnimationProviderFactory)
        factory(definition = ExposureAnimationProviderDefinition)
        single(definition = ImageToVideoMakerDefinition)
        single(definition = MusicEditorLauncherDefinition)
        single(definition = CameraSessionHelperDefinition)
        single(definition = AudioTrackHolderDefinition)
        single(definition = MusicEditorConfigDefinition)
        single(definition = ObjectEditorConfigDefinition)
        single(definition = CameraConfigDefinition)
        single(definition = CameraTimerUpdateProviderDefinition)
        single(definition = SlideshowVideoDurationProviderDefinition)
        // createdAtStart builds the draft manager eagerly, as soon as the container starts.
        single(createdAtStart = true, definition = DraftManagerDefinition)
        single(definition = StorageProviderFactoryDefinition)
        single(definition = BitmapLoaderDefinition)
        factory(definition = CameraAREffectHandlerDefinition)
        single(definition = EffectPlayerActionDataManagerDefinition)
        factory(definition = EditorAREffectHandlerDefinition)
        single(definition = ObjectEffectEditorFeatureProviderDefinition)
        factory(definition = EqualizerEffectsHandlerDefinition)
        single(definition = CameraPreferenceDefinition)
        single(definition = CameraFacingManagerDefinition)
        single(definition = AnalyticsSenderDefinition)
        // Also created at start, under the analyticsInitializer name, so initialization runs
        // without any consumer requesting it.
        single(named("analyticsInitializer"), createdAtStart = true, definition = VideoEditorInitDefinition)
        single(definition = CameraSessionProviderDefinition)
        single(definition = SessionManagerFactory)
        single(definition = DraftsHelperFactory)
        // As a factory under videoEditorSingleVideoMode, it is re-evaluated on every lookup.
        factory(named("videoEditorSingleVideoMode"), definition = NoMultiRecordsFlag)
        single(definition = ResetDialogProviderFactory)
        single(definition = RecordingModesProviderFactory)
        // VideoCreationViewModelDefinition resolves this binding by the same draftsContentProvider
        // name. Renaming it on only one side breaks that lookup.
        factory(named("draftsContentProvider"), definition = DraftsContentProviderFactory)
    }
}
