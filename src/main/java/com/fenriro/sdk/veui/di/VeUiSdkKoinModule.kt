/*
 * Gathers the editor UI definitions into a single Koin Module, exposed through the module
 * property. Each entry pairs a definition lambda with a lifetime: single keeps one instance per
 * Koin container, created on first request, while factory builds a new object for every request.
 * Named qualifiers keep apart bindings that share a type. Definitions resolve each other lazily
 * through the scope, so the listed order does not decide which dependencies are available.
 */
package com.fenriro.sdk.veui.di

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

class VeUiSdkKoinModule {

    /**
     * Built when the class is instantiated, so each new VeUiSdkKoinModule yields a separate Module
     * holding the same definitions.
     */
    val module: Module = module {
        single(definition = EditorLoadingDialogProviderDefinition)
        // A factory because each caller passes its own Fragment, View or Context as the first
        // parameter and needs a loader bound to it.
        factory(definition = ImageLoaderDefinition)
        // These three bindings each return the shared EditorMediaContentLoader, so they stay
        // singles and create no loaders of their own.
        single(definition = MediaContentChangeListenerDefinition)
        single(definition = LastMediaResourceProviderDefinition)
        single(definition = SimpleMediaDataProviderDefinition)
        // TrimmerMinSourceVideoDurationDefinition reads EditorConfig, which is registered further
        // down; Koin only resolves it at the first lookup, so the order of these lines does not
        // matter.
        single(named("minVideoSourceDuration"), definition = TrimmerMinSourceVideoDurationDefinition)
        single(named("musicTrackProvider"), definition = SimpleMusicTrackProviderDefinition)
        // Both content providers are bound to ContentFeatureProvider with different type
        // arguments, which Koin does not tell apart by type, so only the qualifiers separate them.
        single(named("mediaDataProvider"), definition = EmptyMediaContentProviderDefinition)
        single(definition = StickerLoaderDefinition)
        single(definition = InterestLoaderDefinition)
        factory(definition = AppAnalyticsReporterDefinition)
        single(definition = TextOnVideoTypefaceProviderDefinition)
        single(definition = TextOnVideoColorProviderDefinition)
        single(definition = InteractionOnVideoAppearanceParamsProviderDefinition)
        single(definition = ColorGeneratorDefinition)
        // Created at the first request from the Android context and the three named effect and
        // order providers, which must also be present in the graph.
        single(definition = EditorEffectsDefinition)
        // The rest of the SDK's own list (VeUiSdkKoinModuleLambda.kt), in its order and kinds.
        single(named("taskDelayMs"), definition = LongValueDefinition)
        single(named("slideShowSourceVideoDurationMs"), definition = SlideShowDurationDefinition)
        single(definition = EditorConfigDefinition)
        factory(definition = AudioPlayerDefinition)
        single(definition = EditorSessionHelperDefinition)
        single(definition = SessionParamsProviderDefinition)
        single(definition = LastSessionProviderDefinition)
        single(definition = EditorMediaContentLoaderDefinition)
        single(definition = VibrationManagerDefinition)
        factory(definition = BlurDefinition)
        single(definition = SessionSerializerDefinition)
        single(definition = ConfirmationDialogProviderDefinition)
        single(definition = MusicPlaybackParamsDefinition)
        // Two formatters share one type, so callers must ask by qualifier; an unqualified lookup
        // matches neither of them.
        single(named("galleryDurationFormatter"), definition = DurationFormatterDefinition)
        single(named("draftDurationFormatter"), definition = DurationFormatterAltDefinition)
        single(definition = TrackDataValidatorDefinition)
        factory(definition = MaskEffectsComparatorDefinition)
        single(definition = AspectsProviderDefinition)
        factory(definition = EqualizerDefinition)
        factory(named("thumbAnimationView"), definition = ViewProviderDefinition)
        factory(definition = DraftConfigDefinition)
        factory(named("editorVideoScaleType"), definition = PlayerScaleTypeDefinition)
        single(definition = RepeatedAudioMakerDefinition)
        single(named("editorBackDialog"), definition = EditorBackDialogDefinition)
        single(definition = CoverProviderDefinition)
        single(definition = EffectsRepositoryDefinition)
        single(definition = VoiceRecorderDefinition)
        single(named("draftOptionsDialog"), definition = DraftOptionsDialogDefinition)
        factory(definition = DraftNameGeneratorDefinition)
        // StickerLoaderDefinition takes giphyStickerApi from this single.
        single(definition = GiphyApiServiceDefinition)
        single(definition = ExportParamsHolderDefinition)
        single(definition = StickerKeyProviderDefinition)
        single(definition = EditorSessionProviderDefinition)
        single(definition = VideoTrimmerSessionProviderDefinition)
        single(definition = ThumbCollectorsCacheDefinition)
        single(definition = ThumbAspectProviderDefinition)
        single(definition = TrimmerActionsProviderDefinition)
        single(definition = SharingActionHandlerDefinition)
        // View models are factories, as in the SDK's list: each request builds a new one.
        factory(definition = VideoTrimmerViewModelDefinition)
        factory(definition = EditorViewModelDefinition)
        factory(definition = CoverImageViewModelDefinition)
        factory(definition = EditorStickersViewModelDefinition)
        factory(definition = InteractionOnVideoViewModelDefinition)
        factory(definition = DraftsViewModelDefinition)
        factory(definition = VideoSharingViewModelDefinition)
    }
}
