// Koin keeps its registration internals (indexPrimaryType, prepareForCreationAtStart, _createdAtStart,
// rootScopeQualifier) for its inline DSL; they are used directly here.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fenriro.sdk.veui.di

import com.fenriro.sdk.arcloud.di.ArcloudSdkInitializer
import com.fenriro.sdk.audiobrowser.di.CrashShieldInitializer
import com.fenriro.sdk.core.analytics.AppAnalytics
import com.fenriro.sdk.core.data.AudioPlayer
import com.fenriro.sdk.core.data.DurationFormatter
import com.fenriro.sdk.core.data.EditorMediaContentLoader
import com.fenriro.sdk.core.data.LastMediaResourceProvider
import com.fenriro.sdk.core.data.MediaContentChangeListener
import com.fenriro.sdk.core.data.MusicPlaybackParams
import com.fenriro.sdk.core.data.SessionParamsProvider
import com.fenriro.sdk.core.data.SessionSerializer
import com.fenriro.sdk.core.data.TrackDataValidator
import com.fenriro.sdk.core.data.ViewProvider
import com.fenriro.sdk.core.domain.DraftConfig
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.domain.VibrationManager
import com.fenriro.sdk.core.media.gallery.SimpleMediaDataProvider
import com.fenriro.sdk.core.ui.ContentFeatureProvider
import com.fenriro.sdk.core.ui.PopUpDialogProvider
import com.fenriro.sdk.core.ui.alert.ConfirmationDialogProvider
import com.fenriro.sdk.core.ui.widget.blur.IBlur
import com.fenriro.sdk.playback.PlayerScaleType
import com.fenriro.sdk.ve.processing.Equalizer
import com.fenriro.sdk.veui.data.EditorConfig
import com.fenriro.sdk.veui.data.EditorSessionHelper
import com.fenriro.sdk.veui.data.ExportParamsHolder
import com.fenriro.sdk.veui.data.InterestLoader
import com.fenriro.sdk.veui.data.StickerLoader
import com.fenriro.sdk.veui.data.VoiceRecorder
import com.fenriro.sdk.veui.data.aspect.AspectsProvider
import com.fenriro.sdk.veui.data.stickers.GiphyApiService
import com.fenriro.sdk.veui.data.stickers.StickerKeyProvider
import com.fenriro.sdk.veui.domain.ColorGenerator
import com.fenriro.sdk.veui.domain.CoverProvider
import com.fenriro.sdk.veui.domain.DraftNameGenerator
import com.fenriro.sdk.veui.domain.EditorEffects
import com.fenriro.sdk.veui.domain.EffectsRepository
import com.fenriro.sdk.veui.domain.RepeatedAudioMaker
import com.fenriro.sdk.veui.domain.ThumbAspectProvider
import com.fenriro.sdk.veui.domain.ThumbCollectorsCache
import com.fenriro.sdk.veui.session.EditorSessionProvider
import com.fenriro.sdk.veui.session.VideoTrimmerSessionProvider
import com.fenriro.sdk.veui.ui.InteractionOnVideoAppearanceParamsProvider
import com.fenriro.sdk.veui.ui.TextOnVideoColorProvider
import com.fenriro.sdk.veui.ui.TextOnVideoTypefaceProvider
import com.fenriro.sdk.veui.ui.cover.CoverImageViewModel
import com.fenriro.sdk.veui.ui.drafts.DraftsViewModel
import com.fenriro.sdk.veui.ui.editor.EditorViewModel
import com.fenriro.sdk.veui.ui.interaction.InteractionOnVideoViewModel
import com.fenriro.sdk.veui.ui.loading.LoadingDialogProvider
import com.fenriro.sdk.veui.ui.sharing.SharingActionHandler
import com.fenriro.sdk.veui.ui.sharing.VideoSharingViewModel
import com.fenriro.sdk.veui.ui.sticker.EditorStickersViewModel
import com.fenriro.sdk.veui.ui.trimmer.TrimmerActionsProvider
import com.fenriro.sdk.veui.ui.trimmer.VideoTrimmerViewModel

import java.util.Comparator

import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.registry.ScopeRegistry

/**
 * Fills a Koin Module with the editor UI's bindings when invoked with that module, so the object
 * can stand in for a Module.() -> Unit declaration block. Each binding is a BeanDefinition in the
 * root scope whose creation lambda is the matching Definition.INSTANCE object. Kind.Singleton
 * entries go through ArcloudSdkInitializer.createSingleInstanceFactory and are queued for eager
 * creation when the module asks for it. Kind.Factory entries go through
 * CrashShieldInitializer.registerFactory or are indexed straight into the module. Instances are
 * built when a Koin scope resolves the class, together with the named qualifier where one is
 * given.
 */
internal object VeUiSdkKoinModuleLambda : Function1<Module, Unit> {
    /**
     * Meant to be applied once per module. Applying it twice to the same module registers every
     * class and qualifier pair again, and Koin's override rules, not this code, decide whether
     * those duplicate keys are accepted.
     */
    override operator fun invoke(module: Module) {
        // The same argument order holds for every BeanDefinition below: scope qualifier, primary
        // class, qualifier, creation lambda, kind, then secondary types. The qualifier is null
        // here, so this resolves as a plain get<LoadingDialogProvider>(). The empty secondary list
        // means the instance is reachable only under its own class, not under any supertype or
        // interface it implements.
        ArcloudSdkInitializer.createSingleInstanceFactory(BeanDefinition<LoadingDialogProvider>(ScopeRegistry.rootScopeQualifier, LoadingDialogProvider::class, null, LoadingDialogProviderDefinition.INSTANCE, Kind.Singleton, emptyList()), module).also {
            // The returned factory goes to prepareForCreationAtStart only when the module was
            // declared with createdAtStart. That call puts it in the module's eager set, so Koin
            // builds it while loading modules rather than at first lookup. Dropping the check
            // would make every singleton eager whatever the module flag says.
            if (module._createdAtStart) module.prepareForCreationAtStart(it)
        }
        // ImageLoader is a factory, so every lookup runs ImageLoaderDefinition.INSTANCE again and
        // callers never share an instance. The definition is kept as a local value because it goes
        // through neither helper.
        val definition = BeanDefinition(ScopeRegistry.rootScopeQualifier, ImageLoader::class, null, ImageLoaderDefinition.INSTANCE, Kind.Factory, emptyList())
        // Wrapping the definition in FactoryInstanceFactory and passing it to indexPrimaryType
        // maps the key built from ImageLoader, no qualifier and the root scope to this factory. No
        // eager-creation step follows, because only singleton factories can be created at start.
        module.indexPrimaryType(FactoryInstanceFactory(definition))
        // Long is bound under three names: taskDelayMs, slideShowSourceVideoDurationMs and
        // minVideoSourceDuration. Koin keys on class, qualifier and scope together, so each value
        // must be requested as get<Long>(named(...)) with the exact string. An unqualified
        // get<Long>() matches none of them.
        ArcloudSdkInitializer.createSingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, Long::class, named("taskDelayMs"), TaskDelayMsDefinition.INSTANCE, Kind.Singleton, emptyList()), module).also {
            if (module._createdAtStart) module.prepareForCreationAtStart(it)
        }
        // Only this qualifier string separates this duration from the other Long bindings, so
        // renaming it breaks every lookup that still passes the old string.
        ArcloudSdkInitializer.createSingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, Long::class, named("slideShowSourceVideoDurationMs"), SlideShowSourceVideoDurationMsDefinition.INSTANCE, Kind.Singleton, emptyList()), module).also {
            if (module._createdAtStart) module.prepareForCreationAtStart(it)
        }
        // As a singleton, EditorConfig is one object shared by every class that asks for it in
        // this Koin application. It is built at first request, or at start when the module flag
        // set above calls for it.
        ArcloudSdkInitializer.createSingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, EditorConfig::class, null, EditorConfigDefinition.INSTANCE, Kind.Singleton, emptyList()), module).also {
            if (module._createdAtStart) module.prepareForCreationAtStart(it)
        }
        // This is the first factory routed through CrashShieldInitializer.registerFactory. Unlike
        // the singleton calls, its result is not checked against _createdAtStart, since factories
        // are built on each request and never queued for eager creation.
        CrashShieldInitializer.registerFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, AudioPlayer::class, null, AudioPlayerDefinition.INSTANCE, Kind.Factory, emptyList()), module)
        ArcloudSdkInitializer.createSingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, EditorSessionHelper::class, null, EditorSessionHelperDefinition.INSTANCE, Kind.Singleton, emptyList()), module).also {
            if (module._createdAtStart) module.prepareForCreationAtStart(it)
        }
        ArcloudSdkInitializer.createSingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, SessionParamsProvider::class, null, SessionParamsProviderDefinition.INSTANCE, Kind.Singleton, emptyList()), module).also {
            if (module._createdAtStart) module.prepareForCreationAtStart(it)
        }
        ArcloudSdkInitializer.createSingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, EditorMediaContentLoader::class, null, EditorMediaContentLoaderDefinition.INSTANCE, Kind.Singleton, emptyList()), module).also {
            if (module._createdAtStart) module.prepareForCreationAtStart(it)
        }
        ArcloudSdkInitializer.createSingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, MediaContentChangeListener::class, null, MediaContentChangeListenerDefinition.INSTANCE, Kind.Singleton, emptyList()), module).also {
            if (module._createdAtStart) module.prepareForCreationAtStart(it)
        }
        ArcloudSdkInitializer.createSingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, LastMediaResourceProvider::class, null, LastMediaResourceProviderDefinition.INSTANCE, Kind.Singleton, emptyList()), module).also {
            if (module._createdAtStart) module.prepareForCreationAtStart(it)
        }
        ArcloudSdkInitializer.createSingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, SimpleMediaDataProvider::class, null, SimpleMediaDataProviderDefinition.INSTANCE, Kind.Singleton, emptyList()), module).also {
            if (module._createdAtStart) module.prepareForCreationAtStart(it)
        }
        ArcloudSdkInitializer.createSingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, Long::class, named("minVideoSourceDuration"), MinVideoSourceDurationDefinition.INSTANCE, Kind.Singleton, emptyList()), module).also {
            if (module._createdAtStart) module.prepareForCreationAtStart(it)
        }
        // ContentFeatureProvider has two bindings, musicTrackProvider and mediaDataProvider.
        // Because both are qualified, a plain get<ContentFeatureProvider>() finds neither. The two
        // strings must stay distinct, or the second registration would land on the same key as the
        // first.
        ArcloudSdkInitializer.createSingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, ContentFeatureProvider::class, named("musicTrackProvider"), MusicTrackProviderDefinition.INSTANCE, Kind.Singleton, emptyList()), module).also {
            if (module._createdAtStart) module.prepareForCreationAtStart(it)
        }
        ArcloudSdkInitializer.createSingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, ContentFeatureProvider::class, named("mediaDataProvider"), MediaDataProviderDefinition.INSTANCE, Kind.Singleton, emptyList()), module).also {
            if (module._createdAtStart) module.prepareForCreationAtStart(it)
        }
        ArcloudSdkInitializer.createSingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, StickerLoader::class, null, StickerLoaderDefinition.INSTANCE, Kind.Singleton, emptyList()), module).also {
            if (module._createdAtStart) module.prepareForCreationAtStart(it)
        }
        ArcloudSdkInitializer.createSingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, InterestLoader::class, null, InterestLoaderDefinition.INSTANCE, Kind.Singleton, emptyList()), module).also {
            if (module._createdAtStart) module.prepareForCreationAtStart(it)
        }
        // AppAnalytics.Reporter is a factory, so each requester receives its own reporter object
        // rather than one shared across the editor.
        CrashShieldInitializer.registerFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, AppAnalytics.Reporter::class, null, AnalyticsReporterDefinition.INSTANCE, Kind.Factory, emptyList()), module)
        ArcloudSdkInitializer.createSingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, TextOnVideoTypefaceProvider::class, null, TextOnVideoTypefaceProviderDefinition.INSTANCE, Kind.Singleton, emptyList()), module).also {
            if (module._createdAtStart) module.prepareForCreationAtStart(it)
        }
        ArcloudSdkInitializer.createSingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, TextOnVideoColorProvider::class, null, TextOnVideoColorProviderDefinition.INSTANCE, Kind.Singleton, emptyList()), module).also {
            if (module._createdAtStart) module.prepareForCreationAtStart(it)
        }
        ArcloudSdkInitializer.createSingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, InteractionOnVideoAppearanceParamsProvider::class, null, InteractionOnVideoAppearanceParamsProviderDefinition.INSTANCE, Kind.Singleton, emptyList()), module).also {
            if (module._createdAtStart) module.prepareForCreationAtStart(it)
        }
        ArcloudSdkInitializer.createSingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, ColorGenerator::class, null, ColorGeneratorDefinition.INSTANCE, Kind.Singleton, emptyList()), module).also {
            if (module._createdAtStart) module.prepareForCreationAtStart(it)
        }
        ArcloudSdkInitializer.createSingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, EditorEffects::class, null, EditorEffectsDefinition.INSTANCE, Kind.Singleton, emptyList()), module).also {
            if (module._createdAtStart) module.prepareForCreationAtStart(it)
        }
        ArcloudSdkInitializer.createSingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, VibrationManager::class, null, VibrationManagerDefinition.INSTANCE, Kind.Singleton, emptyList()), module).also {
            if (module._createdAtStart) module.prepareForCreationAtStart(it)
        }
        // IBlur is bound by its interface type with no qualifier. As a factory, each request runs
        // BlurDefinition.INSTANCE and returns a separate object.
        CrashShieldInitializer.registerFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, IBlur::class, null, BlurDefinition.INSTANCE, Kind.Factory, emptyList()), module)
        ArcloudSdkInitializer.createSingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, SessionSerializer::class, null, SessionSerializerDefinition.INSTANCE, Kind.Singleton, emptyList()), module).also {
            if (module._createdAtStart) module.prepareForCreationAtStart(it)
        }
        ArcloudSdkInitializer.createSingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, ConfirmationDialogProvider::class, null, ConfirmationDialogProviderDefinition.INSTANCE, Kind.Singleton, emptyList()), module).also {
            if (module._createdAtStart) module.prepareForCreationAtStart(it)
        }
        ArcloudSdkInitializer.createSingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, MusicPlaybackParams::class, null, MusicPlaybackParamsDefinition.INSTANCE, Kind.Singleton, emptyList()), module).also {
            if (module._createdAtStart) module.prepareForCreationAtStart(it)
        }
        // Two DurationFormatter singletons differ only by qualifier: galleryDurationFormatter and
        // draftDurationFormatter. Each name yields its own single instance, so code asking for one
        // never receives the other.
        ArcloudSdkInitializer.createSingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, DurationFormatter::class, named("galleryDurationFormatter"), GalleryDurationFormatterDefinition.INSTANCE, Kind.Singleton, emptyList()), module).also {
            if (module._createdAtStart) module.prepareForCreationAtStart(it)
        }
        ArcloudSdkInitializer.createSingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, DurationFormatter::class, named("draftDurationFormatter"), DraftDurationFormatterDefinition.INSTANCE, Kind.Singleton, emptyList()), module).also {
            if (module._createdAtStart) module.prepareForCreationAtStart(it)
        }
        ArcloudSdkInitializer.createSingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, TrackDataValidator::class, null, TrackDataValidatorDefinition.INSTANCE, Kind.Singleton, emptyList()), module).also {
            if (module._createdAtStart) module.prepareForCreationAtStart(it)
        }
        // Comparator is registered by its raw class, so Koin's key carries no type argument. Any
        // get<Comparator<T>>() in the root scope reaches this one factory whatever T is, and a
        // second Comparator binding would need a qualifier to be told apart.
        CrashShieldInitializer.registerFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, Comparator::class, null, ComparatorDefinition.INSTANCE, Kind.Factory, emptyList()), module)
        ArcloudSdkInitializer.createSingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, AspectsProvider::class, null, AspectsProviderDefinition.INSTANCE, Kind.Singleton, emptyList()), module).also {
            if (module._createdAtStart) module.prepareForCreationAtStart(it)
        }
        // Like ImageLoader, Equalizer skips both helpers and is indexed directly as a factory, so
        // each lookup creates a new Equalizer.
        val definition2 = BeanDefinition(ScopeRegistry.rootScopeQualifier, Equalizer::class, null, EqualizerDefinition.INSTANCE, Kind.Factory, emptyList())
        module.indexPrimaryType(FactoryInstanceFactory(definition2))
        // ViewProvider is bound only under thumbAnimationView. Every resolve builds a new provider
        // through ThumbAnimationViewDefinition.INSTANCE.
        CrashShieldInitializer.registerFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, ViewProvider::class, named("thumbAnimationView"), ThumbAnimationViewDefinition.INSTANCE, Kind.Factory, emptyList()), module)
        // DraftConfig is the third directly indexed factory. Whatever registerFactory does for the
        // other factories does not apply to ImageLoader, Equalizer or DraftConfig.
        val definition3 = BeanDefinition(ScopeRegistry.rootScopeQualifier, DraftConfig::class, null, DraftConfigDefinition.INSTANCE, Kind.Factory, emptyList())
        module.indexPrimaryType(FactoryInstanceFactory(definition3))
        // PlayerScaleType under editorVideoScaleType is a factory, so its definition runs again on
        // every lookup rather than fixing the value after the first one.
        CrashShieldInitializer.registerFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, PlayerScaleType::class, named("editorVideoScaleType"), EditorVideoScaleTypeDefinition.INSTANCE, Kind.Factory, emptyList()), module)
        ArcloudSdkInitializer.createSingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, RepeatedAudioMaker::class, null, RepeatedAudioMakerDefinition.INSTANCE, Kind.Singleton, emptyList()), module).also {
            if (module._createdAtStart) module.prepareForCreationAtStart(it)
        }
        // PopUpDialogProvider has two singleton bindings, editorBackDialog here and
        // draftOptionsDialog below. Each qualifier owns one instance, and an unqualified lookup
        // matches neither.
        ArcloudSdkInitializer.createSingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, PopUpDialogProvider::class, named("editorBackDialog"), EditorBackDialogDefinition.INSTANCE, Kind.Singleton, emptyList()), module).also {
            if (module._createdAtStart) module.prepareForCreationAtStart(it)
        }
        ArcloudSdkInitializer.createSingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, CoverProvider::class, null, CoverProviderDefinition.INSTANCE, Kind.Singleton, emptyList()), module).also {
            if (module._createdAtStart) module.prepareForCreationAtStart(it)
        }
        ArcloudSdkInitializer.createSingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, EffectsRepository::class, null, EffectsRepositoryDefinition.INSTANCE, Kind.Singleton, emptyList()), module).also {
            if (module._createdAtStart) module.prepareForCreationAtStart(it)
        }
        ArcloudSdkInitializer.createSingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, VoiceRecorder::class, null, VoiceRecorderDefinition.INSTANCE, Kind.Singleton, emptyList()), module).also {
            if (module._createdAtStart) module.prepareForCreationAtStart(it)
        }
        ArcloudSdkInitializer.createSingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, PopUpDialogProvider::class, named("draftOptionsDialog"), DraftOptionsDialogDefinition.INSTANCE, Kind.Singleton, emptyList()), module).also {
            if (module._createdAtStart) module.prepareForCreationAtStart(it)
        }
        // DraftNameGenerator is a factory, so no generator instance is shared between callers.
        CrashShieldInitializer.registerFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, DraftNameGenerator::class, null, DraftNameGeneratorDefinition.INSTANCE, Kind.Factory, emptyList()), module)
        ArcloudSdkInitializer.createSingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, GiphyApiService::class, null, GiphyApiServiceDefinition.INSTANCE, Kind.Singleton, emptyList()), module).also {
            if (module._createdAtStart) module.prepareForCreationAtStart(it)
        }
        ArcloudSdkInitializer.createSingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, ExportParamsHolder::class, null, ExportParamsHolderDefinition.INSTANCE, Kind.Singleton, emptyList()), module).also {
            if (module._createdAtStart) module.prepareForCreationAtStart(it)
        }
        ArcloudSdkInitializer.createSingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, StickerKeyProvider::class, null, StickerKeyProviderDefinition.INSTANCE, Kind.Singleton, emptyList()), module).also {
            if (module._createdAtStart) module.prepareForCreationAtStart(it)
        }
        // EditorSessionProvider and VideoTrimmerSessionProvider are separate singleton classes.
        // The application gets one instance of each for its whole Koin lifetime rather than a new
        // one per lookup.
        ArcloudSdkInitializer.createSingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, EditorSessionProvider::class, null, EditorSessionProviderDefinition.INSTANCE, Kind.Singleton, emptyList()), module).also {
            if (module._createdAtStart) module.prepareForCreationAtStart(it)
        }
        ArcloudSdkInitializer.createSingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, VideoTrimmerSessionProvider::class, null, VideoTrimmerSessionProviderDefinition.INSTANCE, Kind.Singleton, emptyList()), module).also {
            if (module._createdAtStart) module.prepareForCreationAtStart(it)
        }
        // As a singleton, one ThumbCollectorsCache object is shared by every class that resolves
        // it.
        ArcloudSdkInitializer.createSingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, ThumbCollectorsCache::class, null, ThumbCollectorsCacheDefinition.INSTANCE, Kind.Singleton, emptyList()), module).also {
            if (module._createdAtStart) module.prepareForCreationAtStart(it)
        }
        ArcloudSdkInitializer.createSingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, ThumbAspectProvider::class, null, ThumbAspectProviderDefinition.INSTANCE, Kind.Singleton, emptyList()), module).also {
            if (module._createdAtStart) module.prepareForCreationAtStart(it)
        }
        ArcloudSdkInitializer.createSingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, TrimmerActionsProvider::class, null, TrimmerActionsProviderDefinition.INSTANCE, Kind.Singleton, emptyList()), module).also {
            if (module._createdAtStart) module.prepareForCreationAtStart(it)
        }
        ArcloudSdkInitializer.createSingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, SharingActionHandler::class, null, SharingActionHandlerDefinition.INSTANCE, Kind.Singleton, emptyList()), module).also {
            if (module._createdAtStart) module.prepareForCreationAtStart(it)
        }
        // All seven view models are Kind.Factory registrations made through registerFactory, so
        // Koin keeps no view model instance of its own. Each resolve runs the definition again,
        // and any reuse across requests has to come from whatever asks for them.
        CrashShieldInitializer.registerFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, VideoTrimmerViewModel::class, null, VideoTrimmerViewModelDefinition.INSTANCE, Kind.Factory, emptyList()), module)
        CrashShieldInitializer.registerFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, EditorViewModel::class, null, EditorViewModelDefinition.INSTANCE, Kind.Factory, emptyList()), module)
        CrashShieldInitializer.registerFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, CoverImageViewModel::class, null, CoverImageViewModelDefinition.INSTANCE, Kind.Factory, emptyList()), module)
        CrashShieldInitializer.registerFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, EditorStickersViewModel::class, null, EditorStickersViewModelDefinition.INSTANCE, Kind.Factory, emptyList()), module)
        CrashShieldInitializer.registerFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, InteractionOnVideoViewModel::class, null, InteractionOnVideoViewModelDefinition.INSTANCE, Kind.Factory, emptyList()), module)
        CrashShieldInitializer.registerFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, DraftsViewModel::class, null, DraftsViewModelDefinition.INSTANCE, Kind.Factory, emptyList()), module)
        // As with the other view models, a new VideoSharingViewModel is built on each resolve.
        // Adding a binding after this line only requires a class and qualifier pair not already
        // used above.
        CrashShieldInitializer.registerFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, VideoSharingViewModel::class, null, VideoSharingViewModelDefinition.INSTANCE, Kind.Factory, emptyList()), module)
    }
}
