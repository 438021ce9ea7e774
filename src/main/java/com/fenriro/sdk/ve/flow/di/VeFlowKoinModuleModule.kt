/*
 * Wires the video editor flow's objects into one Koin module. Each private Definition lambda
 * builds one object, and get() resolves its constructor arguments from the same container by the
 * declared parameter type. The module block registers each lambda either as single, giving one
 * shared instance per started Koin application, or as factory, giving a fresh instance on every
 * lookup. Named qualifiers tell apart several bindings of one type, and consumers must ask with
 * the same name. Definitions that read shared state call getStateFlow(), which needs the
 * InternalStateApi opt-in. Only two singles are built when Koin starts; the rest are built on
 * first request, in the order dependencies demand rather than the order listed.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.android.sdk.camera.CameraSdkManagerProvider
import com.fenriro.android.sdk.ve.timeline.music.EditMusicPlayer
import com.fenriro.android.sdk.ve.timeline.music.MusicEditorViewModel
import com.fenriro.android.sdk.ve.timeline.music.data.EqualizerEffectsHandler
import com.fenriro.android.sdk.ve.timeline.music.data.MusicEditorActionProvider
import com.fenriro.android.sdk.ve.timeline.music.data.MusicEditorConfig
import com.fenriro.android.sdk.ve.timeline.`object`.ObjectEffectEditorViewModel
import com.fenriro.android.sdk.ve.timeline.`object`.data.ObjectEditorActionProvider
import com.fenriro.android.sdk.ve.timeline.`object`.data.ObjectEditorConfig
import com.fenriro.android.sdk.ve.timeline.pixelate.PixelateEffectEditorViewModel
import com.fenriro.android.sdk.ve.timeline.pixelate.data.PixelateEditorActionProvider
import com.fenriro.sdk.arcloud.data.source.remote.NetworkExceptionProvider
import com.fenriro.sdk.cameraui.data.CameraAREffectHandler
import com.fenriro.sdk.cameraui.data.CameraConfig
import com.fenriro.sdk.cameraui.data.CameraExposureAnimationProvider
import com.fenriro.sdk.cameraui.data.CameraFacingManager
import com.fenriro.sdk.cameraui.data.CameraPreference
import com.fenriro.sdk.cameraui.data.CameraRecordingAnimationProvider
import com.fenriro.sdk.cameraui.data.CameraRecordingModesProvider
import com.fenriro.sdk.cameraui.data.CameraSessionHelper
import com.fenriro.sdk.cameraui.data.CameraTimerActionProvider
import com.fenriro.sdk.cameraui.data.CameraTimerAnimationProvider
import com.fenriro.sdk.cameraui.data.CameraTimerStateProvider
import com.fenriro.sdk.cameraui.data.CameraTimerUpdateProvider
import com.fenriro.sdk.cameraui.data.CheckableThumbsHolder
import com.fenriro.sdk.cameraui.data.PipLayoutProvider
import com.fenriro.sdk.cameraui.data.SlideshowVideoDurationProvider
import com.fenriro.sdk.cameraui.domain.CameraMuteMicConfig
import com.fenriro.sdk.cameraui.session.CameraSessionProvider
import com.fenriro.sdk.cameraui.ui.CameraViewModel
import com.fenriro.sdk.cameraui.ui.alert.ResetDialogProvider
import com.fenriro.sdk.core.AnalyticsSender
import com.fenriro.sdk.core.EditorUtilityManager
import com.fenriro.sdk.core.data.AnimationProvider
import com.fenriro.sdk.core.data.AudioTrackHolder
import com.fenriro.sdk.core.data.BitmapLoader
import com.fenriro.sdk.core.data.DraftManager
import com.fenriro.sdk.core.data.DraftsHelper
import com.fenriro.sdk.core.data.DurationFormatter
import com.fenriro.sdk.core.data.EnabledEffectsProvider
import com.fenriro.sdk.core.data.OrderProvider
import com.fenriro.sdk.core.data.StorageProviderFactory
import com.fenriro.sdk.core.data.TextOnMaskHandler
import com.fenriro.sdk.core.domain.ActionHandler
import com.fenriro.sdk.core.domain.EffectPlayerActionDataManager
import com.fenriro.sdk.core.domain.ImageToVideoMaker
import com.fenriro.sdk.core.domain.MusicDataExtractor
import com.fenriro.sdk.core.pip.PictureInPictureProvider
import com.fenriro.sdk.core.ui.ContentFeatureProvider
import com.fenriro.sdk.export.data.ExportBundleProvider
import com.fenriro.sdk.export.data.ExportSessionHelper
import com.fenriro.sdk.ve.flow.ExportResultHandler
import com.fenriro.sdk.ve.flow.R
import com.fenriro.sdk.ve.flow.VideoCreationViewModel
import com.fenriro.sdk.ve.flow.mediacontent.MediaContentObserver
import com.fenriro.sdk.ve.flow.session.SessionManager
import com.fenriro.sdk.veui.data.EditorAREffectHandler
import com.fenriro.sdk.veui.data.MusicEditorLauncher
import com.fenriro.sdk.veui.data.ObjectEffectEditorFeatureProvider
import com.fenriro.sdk.veui.domain.TimelineViewProvider

import java.util.Comparator

import kotlinx.coroutines.l1_2

import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.Definition
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Holds the Module as an instance property, so each VeFlowKoinModule builds its own Module object;
 * the definitions below take effect only once that module is loaded into a Koin application.
 */
class VeFlowKoinModule {

    /**
     * Lookups match on type plus qualifier. Every OrderProvider, DurationFormatter,
     * TimelineViewProvider, AnimationProvider, Comparator, Boolean and ContentFeatureProvider
     * binding here is registered only under a name, so a plain get() for those types finds none of
     * them.
     */
    val module: Module = module {
        single(definition = networkExceptionProviderDefinition)
        single(definition = mediaContentObserverDefinition)
        single(definition = exportBundleProviderDefinition)
        single(definition = exportSessionHelperDefinition)
        single(definition = cameraSdkManagerProviderDefinition)
        single(definition = exportResultHandlerDefinition)
        single(definition = pictureInPictureProviderDefinition)
        single(definition = editorUtilityManagerDefinition)
        // The four OrderProvider singles are built by identical lambdas, yet each name holds its
        // own separate instance, so changing one order leaves the others untouched.
        single(named("colorFilterOrderProvider"), definition = colorFilterOrderProviderDefinition)
        single(named("maskOrderProvider"), definition = maskOrderProviderDefinition)
        single(named("fxEffectsOrderProvider"), definition = fxEffectsOrderProviderDefinition)
        single(named("transitionEffectsOrderProvider"), definition = transitionEffectsOrderProviderDefinition)
        single(named("fxEffectsProvider"), definition = fxEffectsProviderDefinition)
        // As a factory, every injection of ActionHandler receives a new object, so no handler
        // state is shared between consumers.
        factory(definition = actionHandlerDefinition)
        // The view models are factories: each request builds a new instance with freshly resolved
        // dependencies, while any singles among those dependencies are still shared.
        factory(definition = videoCreationViewModelDefinition)
        factory(definition = cameraViewModelDefinition)
        factory(definition = cameraMuteMicConfigDefinition)
        factory(definition = checkableThumbsHolderDefinition)
        // The three formatters here are factories, while the two below are singles. Every consumer
        // of musicTrimmerDurationFormatter or timelineDurationFormatter therefore shares one
        // object.
        factory(named("handsFreeTimelineDurationFormatter"), definition = handsFreeTimelineDurationFormatterDefinition)
        factory(named("handsFreeTimerDurationFormatter"), definition = handsFreeTimerDurationFormatterDefinition)
        factory(named("cameraTimelineDurationFormatter"), definition = cameraTimelineDurationFormatterDefinition)
        single(named("musicTrimmerDurationFormatter"), definition = musicTrimmerDurationFormatterDefinition)
        single(named("timelineDurationFormatter"), definition = timelineDurationFormatterDefinition)
        single(definition = pipLayoutProviderDefinition)
        factory(definition = musicEditorViewModelDefinition)
        factory(definition = objectEffectEditorViewModelDefinition)
        factory(definition = pixelateEffectEditorViewModelDefinition)
        factory(definition = objectEditorActionProviderDefinition)
        factory(definition = musicEditorActionProviderDefinition)
        factory(definition = pixelateEditorActionProviderDefinition)
        factory(definition = editMusicPlayerDefinition)
        factory(definition = musicDataExtractorDefinition)
        single(named("musicEffectTimelineViewProvider"), definition = musicEffectTimelineViewProviderDefinition)
        single(named("objectEffectTimelineViewProvider"), definition = objectEffectTimelineViewProviderDefinition)
        single(definition = textOnMaskHandlerDefinition)
        factory(definition = cameraRecordingAnimationProviderDefinition)
        factory(definition = cameraTimerAnimationProviderDefinition)
        factory(definition = cameraTimerActionProviderDefinition)
        factory(definition = cameraTimerStateProviderDefinition)
        factory(named("voiceRecordTimerAnimationProvider"), definition = voiceRecordTimerAnimationProviderDefinition)
        factory(definition = cameraExposureAnimationProviderDefinition)
        single(definition = imageToVideoMakerDefinition)
        single(definition = musicEditorLauncherDefinition)
        single(definition = cameraSessionHelperDefinition)
        single(definition = audioTrackHolderDefinition)
        single(definition = musicEditorConfigDefinition)
        single(definition = objectEditorConfigDefinition)
        single(definition = cameraConfigDefinition)
        // A factory, so each consumer gets its own comparator; it holds no state, so only the
        // allocation differs.
        factory(named("maskDirEffectsComparator"), definition = maskDirEffectsComparatorDefinition)
        single(definition = cameraTimerUpdateProviderDefinition)
        single(definition = slideshowVideoDurationProviderDefinition)
        // createdAtStart makes Koin build DraftManager when the application starts instead of on
        // first lookup, so the draft repository is reached at startup and any error thrown while
        // building it surfaces then.
        single(createdAtStart = true, definition = draftManagerDefinition)
        single(definition = storageProviderFactoryDefinition)
        single(definition = bitmapLoaderDefinition)
        factory(definition = cameraAREffectHandlerDefinition)
        single(definition = effectPlayerActionDataManagerDefinition)
        factory(definition = editorAREffectHandlerDefinition)
        single(definition = objectEffectEditorFeatureProviderDefinition)
        factory(definition = equalizerEffectsHandlerDefinition)
        single(definition = cameraPreferenceDefinition)
        single(definition = cameraFacingManagerDefinition)
        single(definition = analyticsSenderDefinition)
        // Also built eagerly at startup. No definition in this module asks for this binding, so
        // the eager creation is what causes the initializer to run without a caller requesting it.
        single(named("analyticsInitializer"), createdAtStart = true, definition = analyticsInitializerDefinition)
        single(definition = cameraSessionProviderDefinition)
        single(definition = sessionManagerDefinition)
        single(definition = draftsHelperDefinition)
        // A factory, so the boolean resource is read again on every lookup rather than cached.
        factory(named("videoEditorSingleVideoMode"), definition = videoEditorSingleVideoModeDefinition)
        single(definition = resetDialogProviderDefinition)
        single(definition = cameraRecordingModesProviderDefinition)
        factory(named("draftsContentProvider"), definition = draftsContentProviderDefinition)
    }
}

private val networkExceptionProviderDefinition: Definition<NetworkExceptionProvider> = { NetworkExceptionProvider() }

/**
 * The third constructor argument is the literal null and is not resolved from the container; the
 * other three come from the state flow and two type lookups.
 */
@OptIn(InternalStateApi::class)
private val mediaContentObserverDefinition: Definition<MediaContentObserver> =
    { MediaContentObserver(getStateFlow(), get(), null, get()) }

private val exportBundleProviderDefinition: Definition<ExportBundleProvider> =
    { ExportBundleProvider(get()) }

/**
 * The three arguments are resolved purely by their declared parameter types, so the constructor's
 * parameter types must each have exactly one unnamed binding in the running Koin application.
 */
private val exportSessionHelperDefinition: Definition<ExportSessionHelper> = {
    ExportSessionHelper(
        get(),
        get(),
        get()
    )
}

private val cameraSdkManagerProviderDefinition: Definition<CameraSdkManagerProvider> =
    { CameraSdkManagerProvider(get(), get(), get()) }

private val exportResultHandlerDefinition: Definition<ExportResultHandler> =
    { ExportResultHandler(get(), get()) }

private val pictureInPictureProviderDefinition: Definition<PictureInPictureProvider> = {
    PictureInPictureProvider(get())
}

private val editorUtilityManagerDefinition: Definition<EditorUtilityManager> = {
    EditorUtilityManager()
}

/**
 * Passes an empty configuration block, so the provider keeps whatever createDefaultOrderProvider
 * sets up by default.
 */
private val colorFilterOrderProviderDefinition: Definition<OrderProvider> = {
    createDefaultOrderProvider {}
}

private val maskOrderProviderDefinition: Definition<OrderProvider> = {
    createDefaultOrderProvider {}
}

private val fxEffectsOrderProviderDefinition: Definition<OrderProvider> = {
    createDefaultOrderProvider {}
}

private val transitionEffectsOrderProviderDefinition: Definition<OrderProvider> = {
    createDefaultOrderProvider {}
}

/**
 * Starts with an empty set, and the binding is reachable only under the name fxEffectsProvider.
 */
private val fxEffectsProviderDefinition: Definition<EnabledEffectsProvider> = {
    EnabledEffectsProvider(emptySet())
}
private val actionHandlerDefinition: Definition<ActionHandler> = { ActionHandler(get()) }

/**
 * Arguments are positional and each get() infers its type from the matching parameter, so
 * reordering the constructor parameters needs no change here as long as every type stays
 * registered.
 */
private val videoCreationViewModelDefinition: Definition<VideoCreationViewModel> = {
    VideoCreationViewModel(
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get()!!,
        get(),
        get(),
        get()
    )
}

/**
 * The first argument is the shared state flow and every other argument is resolved by type. A
 * parameter whose type has no binding fails when the view model is first requested, not when the
 * module loads.
 */
@OptIn(InternalStateApi::class)
private val cameraViewModelDefinition: Definition<CameraViewModel> = {
    CameraViewModel(
        getStateFlow(),
        get(),
        get(),
        get(),
        get(),
        get()!!,
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get()!!,
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get()
    )
}

/**
 * A new anonymous object is created on each lookup, and both answers are fixed: the mute
 * microphone button is shown and audio starts muted.
 */
private val cameraMuteMicConfigDefinition: Definition<CameraMuteMicConfig> = {
    object : CameraMuteMicConfig {
        override fun getShowMuteAudioMicroButton(): Boolean = true

        override fun getMuteAudioEnabledByDefault(): Boolean = true
    }
}
private val checkableThumbsHolderDefinition: Definition<CheckableThumbsHolder> = {
    CheckableThumbsHolder()
}
/**
 * The formatter lambdas all create anonymous subclasses that override nothing, so each behaves
 * exactly like a plain DurationFormatter; the names differ only in who receives which instance and
 * how long it lives.
 */
private val handsFreeTimelineDurationFormatterDefinition: Definition<DurationFormatter> =
    { object : DurationFormatter() {} }

private val handsFreeTimerDurationFormatterDefinition: Definition<DurationFormatter> =
    { object : DurationFormatter() {} }

private val cameraTimelineDurationFormatterDefinition: Definition<DurationFormatter> =
    { object : DurationFormatter() {} }

private val musicTrimmerDurationFormatterDefinition: Definition<DurationFormatter> =
    { object : DurationFormatter() {} }

private val timelineDurationFormatterDefinition: Definition<DurationFormatter> =
    { object : DurationFormatter() {} }

private val pipLayoutProviderDefinition: Definition<PipLayoutProvider> = {
    PipLayoutProvider(get())
}

/**
 * The formatter must be requested by name because DurationFormatter has no unnamed binding; this
 * resolves to the same singleton that MusicEditorConfig receives.
 */
private val musicEditorViewModelDefinition: Definition<MusicEditorViewModel> = {
    MusicEditorViewModel(
        get(), get(), get(), get(named("musicTrimmerDurationFormatter")), get(), get(),
        get()
    )
}
private val objectEffectEditorViewModelDefinition: Definition<ObjectEffectEditorViewModel> =
    {
        ObjectEffectEditorViewModel(get(), get(), get(), get())
    }

private val pixelateEffectEditorViewModelDefinition: Definition<PixelateEffectEditorViewModel> =
    {
        PixelateEffectEditorViewModel(get(), get(), get())
    }

private val objectEditorActionProviderDefinition: Definition<ObjectEditorActionProvider> =
    { ObjectEditorActionProvider(get(), get()) }

private val musicEditorActionProviderDefinition: Definition<MusicEditorActionProvider> =
    { MusicEditorActionProvider(get(), get(), get()) }

private val pixelateEditorActionProviderDefinition: Definition<PixelateEditorActionProvider> =
    { PixelateEditorActionProvider(get(), get()) }

private val editMusicPlayerDefinition: Definition<EditMusicPlayer> =
    {
        EditMusicPlayer(get())
    }

private val musicDataExtractorDefinition: Definition<MusicDataExtractor> =
    { MusicDataExtractor(get()) }

/**
 * Both TimelineViewProvider subtypes are bound to the shared interface type, so consumers pick the
 * music or object variant only through the qualifier name.
 */
private val musicEffectTimelineViewProviderDefinition: Definition<TimelineViewProvider> =
    {
        TimelineViewProvider.MusicEffectTimelineViewProvider(get(), get())
    }

private val objectEffectTimelineViewProviderDefinition: Definition<TimelineViewProvider> =
    {
        TimelineViewProvider.ObjectEffectTimelineViewProvider(
            get(), get()
        )
    }

private val textOnMaskHandlerDefinition: Definition<TextOnMaskHandler> =
    { TextOnMaskHandler(get(), get()) }

private val cameraRecordingAnimationProviderDefinition: Definition<CameraRecordingAnimationProvider> =
    { CameraRecordingAnimationProvider(get()!!, get()!!) }

private val cameraTimerAnimationProviderDefinition: Definition<CameraTimerAnimationProvider> =
    { CameraTimerAnimationProvider(get()!!, get()!!, get(), get()) }

private val cameraTimerActionProviderDefinition: Definition<CameraTimerActionProvider> =
    { CameraTimerActionProvider(get()!!, get()!!, get(), get()) }

private val cameraTimerStateProviderDefinition: Definition<CameraTimerStateProvider> =
    {
        CameraTimerStateProvider(get(), get())
    }

/**
 * Bound as the general AnimationProvider type under a name, so requesting the concrete
 * VoiceRecordTimerAnimationProvider type would not find it.
 */
private val voiceRecordTimerAnimationProviderDefinition: Definition<AnimationProvider> =
    { VoiceRecordTimerAnimationProvider(androidContext()) }

private val cameraExposureAnimationProviderDefinition: Definition<CameraExposureAnimationProvider> =
    {
        CameraExposureAnimationProvider()
    }

private val imageToVideoMakerDefinition: Definition<ImageToVideoMaker> =
    { ImageToVideoMaker() }

private val musicEditorLauncherDefinition: Definition<MusicEditorLauncher> = {
    MusicEditorLauncher(
        get()
    )
}

/**
 * Receives only the state flow, so this singleton sees every state change made through that flow.
 */
@OptIn(InternalStateApi::class)
private val cameraSessionHelperDefinition: Definition<CameraSessionHelper> =
    { CameraSessionHelper(getStateFlow()) }

private val audioTrackHolderDefinition: Definition<AudioTrackHolder> =
    { AudioTrackHolder(get()) }

/**
 * Because both this config and the music editor view model use the single
 * musicTrimmerDurationFormatter, they share one formatter instance.
 */
private val musicEditorConfigDefinition: Definition<MusicEditorConfig> =
    { MusicEditorConfig(get(), get(named("musicTrimmerDurationFormatter"))) }

private val objectEditorConfigDefinition: Definition<ObjectEditorConfig> =
    { ObjectEditorConfig() }

/**
 * The single video mode flag comes from a factory that rereads the resource, but CameraConfig is a
 * single, so the flag is read once when the config is first built.
 */
private val cameraConfigDefinition: Definition<CameraConfig> =
    {
        CameraConfig(
            androidContext(),
            get(),
            get(named("videoEditorSingleVideoMode")),
            get(named("cameraTimelineDurationFormatter"))
        )
    }

/**
 * Orders effects by effectName using that value's natural ordering; for example, effects named "b"
 * and "a" sort as "a", then "b".
 */
private val maskDirEffectsComparatorDefinition: Definition<Comparator<EffectInfo>> =
    { Comparator.comparing { it: EffectInfo -> it.effectName } }

private val cameraTimerUpdateProviderDefinition: Definition<CameraTimerUpdateProvider> =
    { CameraTimerUpdateProvider(get(), get()) }

private val slideshowVideoDurationProviderDefinition: Definition<SlideshowVideoDurationProvider> =
    { SlideshowVideoDurationProvider(get()) }

/**
 * The repository is taken straight from RepositoryProvider rather than from the container, so it
 * cannot be replaced through a Koin binding.
 */
private val draftManagerDefinition: Definition<DraftManager> =
    { DraftManager(RepositoryProvider.getEditorDraftRepository()) }

/**
 * The StorageProvider is constructed inline, so the factory owns its own instance that no other
 * definition shares.
 */
private val storageProviderFactoryDefinition: Definition<StorageProviderFactory> =
    { StorageProviderFactory(get(), get(), StorageProvider()) }

private val bitmapLoaderDefinition: Definition<BitmapLoader> = { BitmapLoader(get()) }

/**
 * The AR effect handlers and the action data manager all receive the same state flow that the
 * camera and editor view models read.
 */
@OptIn(InternalStateApi::class)
private val cameraAREffectHandlerDefinition: Definition<CameraAREffectHandler> =
    { CameraAREffectHandler(get(), get(), get(), getStateFlow()) }

@OptIn(InternalStateApi::class)
private val editorAREffectHandlerDefinition: Definition<EditorAREffectHandler> =
    { EditorAREffectHandler(get(), getStateFlow(), get()) }

@OptIn(InternalStateApi::class)
private val effectPlayerActionDataManagerDefinition: Definition<EffectPlayerActionDataManager> =
    { EffectPlayerActionDataManager(get(), get(), get(), getStateFlow()) }

@OptIn(InternalStateApi::class)
private val objectEffectEditorFeatureProviderDefinition: Definition<ObjectEffectEditorFeatureProvider> =
    {
        ObjectEffectEditorFeatureProvider(
            get(),
            getStateFlow()
        )
    }
private val equalizerEffectsHandlerDefinition: Definition<EqualizerEffectsHandler> =
    {
        EqualizerEffectsHandler(get(), get())
    }

@OptIn(InternalStateApi::class)
private val cameraPreferenceDefinition: Definition<CameraPreference> =
    { CameraPreference(androidContext(), get(), getStateFlow()) }

@OptIn(InternalStateApi::class)
private val cameraFacingManagerDefinition: Definition<CameraFacingManager> = {
    CameraFacingManager(
        get(),
        getStateFlow()
    )
}

/**
 * Consumers ask for AnalyticsSender and receive a VeAnalyticsProvider, which is built from four
 * resolved dependencies.
 */
private val analyticsSenderDefinition: Definition<AnalyticsSender> =
    { VeAnalyticsProvider(get(), get(), get(), get()) }

private val analyticsInitializerDefinition: Definition<l1_2> =
    { VideoEditorAnalyticsHandlerInitializer(get(), get()) }

private val cameraSessionProviderDefinition: Definition<CameraSessionProvider> =
    { CameraSessionProvider(get()) }

/**
 * Bound through the SessionManager interface, so callers never depend on SessionManagerImpl
 * directly.
 */
private val sessionManagerDefinition: Definition<SessionManager> =
    { SessionManagerImpl(get(), get()) }

private val draftsHelperDefinition: Definition<DraftsHelper> =
    { DraftsHelper(get()) }

/**
 * Reads a boolean resource from the application's resources, so the value can be changed per build
 * through resources without touching this module.
 */
private val videoEditorSingleVideoModeDefinition: Definition<Boolean> =
    { androidApplication().resources.getBoolean(R.bool.com_fenriro_ve_single_video_editor_mode) }

private val resetDialogProviderDefinition: Definition<ResetDialogProvider> =
    { ResetDialogProvider(get()) }

private val cameraRecordingModesProviderDefinition: Definition<CameraRecordingModesProvider> =
    { CameraRecordingModesProvider(get(), get(), get(), get(), get()) }

/**
 * Each lookup creates a new object, but the object stores no flag. Both properties ask the state
 * on every read, so they follow later state changes and always report the same value.
 */
@OptIn(InternalStateApi::class)
private val draftsContentProviderDefinition: Definition<ContentFeatureProvider> = {
    object : ContentFeatureProvider {
        /**
         * Reads the current value of the state flow at call time instead of capturing it when the
         * object is created.
         */
        private fun isFeatureVisible() = getStateFlow<State>().value.draftsEnabled()
        override val isBrowserEnabled: Boolean
            get() = isFeatureVisible()
        override val isTabEnabled: Boolean
            get() = isFeatureVisible()
    }
}
