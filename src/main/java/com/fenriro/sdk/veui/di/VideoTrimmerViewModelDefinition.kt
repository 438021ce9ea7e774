/*
 * Koin definition that builds a VideoTrimmerViewModel from the Android Context and twenty-two
 * dependencies resolved from the scope, and leaves the holder passed to invoke unused. Most
 * lookups go by the constructor parameter's type, five use string qualifiers, and one of those
 * also forwards fixed parameters.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.veui.ui.trimmer.VideoTrimmerViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object VideoTrimmerViewModelDefinition : Function2<Scope, ParametersHolder, VideoTrimmerViewModel>{
    override fun invoke(scope: Scope, holder: ParametersHolder): VideoTrimmerViewModel {
        // Each qualifier name must equal the name used when its definition was registered, or
        // resolution fails. The mediaDataProvider lookup passes
        // VideoTrimmerViewModelDefaultParameters, so that definition receives a single Boolean
        // false. The audio and video duration extractors come from separate named definitions.
        return VideoTrimmerViewModel(
            context = scope.androidContext(),
            videoDecoderFactory = scope.get(),
            editorSessionHelper = scope.get(),
            draftManager = scope.get(),
            editorConfig = scope.get(),
            mediaSizeResolver = scope.get(),
            mediaResolutionProvider = scope.get(),
            mediaContentProvider = scope.get(named("mediaDataProvider"), VideoTrimmerViewModelDefaultParameters),
            confirmationDialogProvider = scope.get(),
            aspectsProvider = scope.get(),
            hardwareClassProvider = scope.get(),
            vibrationManager = scope.get(),
            timelineDurationFormatter = scope.get(named("timelineDurationFormatter")),
            sessionProvider = scope.get(),
            videoPlayerProvider = scope.get(),
            audioPlayer = scope.get(),
            audioDurationExtractor = scope.get(named("audioDurationExtractor")),
            videoDurationExtractor = scope.get(named("videoDurationExtractor")),
            singleVideoMode = scope.get(named("videoEditorSingleVideoMode")),
            thumbAspectProvider = scope.get(),
            thumbCollectorsCache = scope.get(),
            trimmerActionsProvider = scope.get(),
            editorEffects = scope.get()
        )
    }
}
