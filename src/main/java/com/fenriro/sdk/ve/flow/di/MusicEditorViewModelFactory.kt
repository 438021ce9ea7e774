/*
 * Assembles the music editor view model by resolving every constructor dependency from the Koin
 * scope: playback, effects, voice recording, equalization, drafts, thumbnails and formatting. Most
 * dependencies are looked up by type alone. The track provider, the player scale type and both
 * duration formatters are looked up by named qualifier, because the scope can hold several
 * bindings of one type. Injection parameters are never read, so the view model depends only on
 * what the scope defines.
 */
package com.fenriro.sdk.ve.flow.di

import android.content.Context
import androidx.fragment.app.Fragment
import com.fenriro.android.sdk.ve.timeline.music.EditMusicPlayer
import com.fenriro.android.sdk.ve.timeline.music.MusicEditorViewModel
import com.fenriro.android.sdk.ve.timeline.music.data.EqualizerEffectsHandler
import com.fenriro.android.sdk.ve.timeline.music.data.MusicEditorActionProvider
import com.fenriro.android.sdk.ve.timeline.music.data.MusicEditorConfig
import com.fenriro.sdk.core.MediaResolutionProvider
import com.fenriro.sdk.core.MediaSizeResolver
import com.fenriro.sdk.core.data.AudioTrackHolder
import com.fenriro.sdk.core.data.DraftManager
import com.fenriro.sdk.core.data.DurationFormatter
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.core.data.TrackDataValidator
import com.fenriro.sdk.core.domain.AspectRatioProvider
import com.fenriro.sdk.core.domain.MusicDataExtractor
import com.fenriro.sdk.core.domain.VibrationManager
import com.fenriro.sdk.core.ui.ContentFeatureProvider
import com.fenriro.sdk.core.ui.alert.ConfirmationDialogProvider
import com.fenriro.sdk.playback.PlayerScaleType
import com.fenriro.sdk.playback.VideoPlayerProvider
import com.fenriro.sdk.ve.processing.Equalizer
import com.fenriro.sdk.ve.render.IMaskRendererFactory
import com.fenriro.sdk.veui.data.EditorSessionHelper
import com.fenriro.sdk.veui.data.VoiceRecorder
import com.fenriro.sdk.veui.domain.EffectsRepository
import com.fenriro.sdk.veui.domain.ThumbAspectProvider
import com.fenriro.sdk.veui.domain.ThumbCollectorsCache
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Its function shape of scope and parameters to instance matches Koin's definition signature, so
 * it can be passed directly where a definition is expected.
 */
internal object MusicEditorViewModelFactory :
    (Scope, ParametersHolder) -> MusicEditorViewModel {

    /**
     * A new MusicEditorViewModel is constructed on each call. If any listed type or qualifier is
     * missing from the scope, get throws and no view model is returned.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): MusicEditorViewModel {
        // The timeline and trimmer formatters share the DurationFormatter type and differ only by
        // qualifier string. Renaming either string where it is bound, without updating it here,
        // would resolve the wrong formatter or fail. Because the arguments are named, reordering
        // these lines does not change which parameter each value fills.
        return MusicEditorViewModel(
            context = scope.get<Context>(),
            videoPlayerProvider = scope.get<VideoPlayerProvider>(),
            maskRenderFactory = scope.get<IMaskRendererFactory>(),
            effectRepository = scope.get<EffectsRepository>(),
            musicTrackProvider = scope.get<ContentFeatureProvider<TrackData, Fragment>>(named("musicTrackProvider")),
            musicEditorConfig = scope.get<MusicEditorConfig>(),
            editMusicPlayer = scope.get<EditMusicPlayer>(),
            musicDataExtractor = scope.get<MusicDataExtractor>(),
            voiceRecorder = scope.get<VoiceRecorder>(),
            mediaSizeResolver = scope.get<MediaSizeResolver>(),
            vibrationManager = scope.get<VibrationManager>(),
            sessionHelper = scope.get<EditorSessionHelper>(),
            timelineDurationFormatter = scope.get<DurationFormatter>(named("timelineDurationFormatter")),
            trimmerDurationFormatter = scope.get<DurationFormatter>(named("musicTrimmerDurationFormatter")),
            actionsProvider = scope.get<MusicEditorActionProvider>(),
            trackDataValidator = scope.get<TrackDataValidator>(),
            draftManager = scope.get<DraftManager>(),
            equalizer = scope.get<Equalizer>(),
            equalizerEffectsHandler = scope.get<EqualizerEffectsHandler>(),
            confirmationDialogProvider = scope.get<ConfirmationDialogProvider>(),
            mediaResolutionProvider = scope.get<MediaResolutionProvider>(),
            playerScaleType = scope.get<PlayerScaleType>(named("editorVideoScaleType")),
            aspectRatioProvider = scope.get<AspectRatioProvider>(),
            audioTrackHolder = scope.get<AudioTrackHolder>(),
            thumbAspectProvider = scope.get<ThumbAspectProvider>(),
            thumbCollectorsCache = scope.get<ThumbCollectorsCache>(),
        )
    }
}
