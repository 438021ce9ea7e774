package com.fenriro.sdk.veui.di

import org.koin.core.module.Module
import org.koin.dsl.module

class VeUiSdkKoinModule {

    /**
     * Every binding here is a single except ImageLoader and AppAnalytics.Reporter.
     */
    val module: Module = module {
        single(definition = EditorLoadingDialogProviderDefinition)
        // Factory because each get passes its own Fragment, View or Context; a single would keep
        // the first caller's source.
        factory(definition = ImageLoaderDefinition)
        single(definition = MediaContentChangeListenerDefinition)
        single(definition = LastMediaResourceProviderDefinition)
        single(definition = SimpleMediaDataProviderDefinition)
        single(definition = TrimmerMinSourceVideoDurationDefinition)
        single(definition = SimpleMusicTrackProviderDefinition)
        single(definition = EmptyMediaContentProviderDefinition)
        single(definition = StickerLoaderDefinition)
        single(definition = InterestLoaderDefinition)
        factory(definition = AppAnalyticsReporterDefinition)
        single(definition = TextOnVideoTypefaceProviderDefinition)
        single(definition = TextOnVideoColorProviderDefinition)
        single(definition = InteractionOnVideoAppearanceParamsProviderDefinition)
        single(definition = ColorGeneratorDefinition)
        single(definition = EditorEffectsDefinition)
        // The rest of the SDK's own list (VeUiSdkKoinModuleLambda.kt), in its order and kinds.
        single(definition = EditorConfigDefinition)
        factory(definition = AudioPlayerDefinition)
        single(definition = EditorMediaContentLoaderDefinition)
        single(definition = VibrationManagerDefinition)
        single(definition = MusicPlaybackParamsDefinition)
        single(definition = TrackDataValidatorDefinition)
        factory(definition = EqualizerDefinition)
        factory(definition = DraftConfigDefinition)
        single(definition = RepeatedAudioMakerDefinition)
        single(definition = CoverProviderDefinition)
        single(definition = VoiceRecorderDefinition)
        factory(definition = DraftNameGeneratorDefinition)
        single(definition = GiphyApiServiceDefinition)
        single(definition = ExportParamsHolderDefinition)
        single(definition = StickerKeyProviderDefinition)
        single(definition = ThumbCollectorsCacheDefinition)
        single(definition = ThumbAspectProviderDefinition)
        single(definition = TrimmerActionsProviderDefinition)
        single(definition = SharingActionHandlerDefinition)
    }
}
