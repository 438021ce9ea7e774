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
    }
}
