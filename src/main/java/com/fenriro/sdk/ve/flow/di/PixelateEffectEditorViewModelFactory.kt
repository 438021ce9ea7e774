/*
 * Wires a PixelateEffectEditorViewModel from sixteen positional scope lookups: the Context, video
 * playback, mask rendering, the effects repository, media sizing and resolution, vibration, aspect
 * ratios for the player and thumbnails, the object editor config, confirmation dialogs, the editor
 * session, pixelate actions and the thumbnail collector cache. The arguments are passed by
 * position, so they must stay in the same order as the view model's constructor parameters.
 */
package com.fenriro.sdk.ve.flow.di

import android.content.Context
import com.fenriro.android.sdk.ve.timeline.`object`.data.ObjectEditorConfig
import com.fenriro.android.sdk.ve.timeline.pixelate.PixelateEffectEditorViewModel
import com.fenriro.android.sdk.ve.timeline.pixelate.data.PixelateEditorActionProvider
import com.fenriro.sdk.core.MediaResolutionProvider
import com.fenriro.sdk.core.MediaSizeResolver
import com.fenriro.sdk.core.data.DurationFormatter
import com.fenriro.sdk.core.domain.AspectRatioProvider
import com.fenriro.sdk.core.domain.VibrationManager
import com.fenriro.sdk.core.ui.alert.ConfirmationDialogProvider
import com.fenriro.sdk.playback.PlayerScaleType
import com.fenriro.sdk.playback.VideoPlayerProvider
import com.fenriro.sdk.ve.render.IMaskRendererFactory
import com.fenriro.sdk.veui.data.EditorSessionHelper
import com.fenriro.sdk.veui.domain.EffectsRepository
import com.fenriro.sdk.veui.domain.ThumbAspectProvider
import com.fenriro.sdk.veui.domain.ThumbCollectorsCache
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Two lookups use qualifiers: the DurationFormatter named "timelineDurationFormatter" and the
 * PlayerScaleType named "editorVideoScaleType"; the other fourteen resolve by type alone. If any
 * binding is missing, Koin fails the whole creation, and the ParametersHolder is ignored.
 */
internal val PixelateEffectEditorViewModelFactory: Scope.(ParametersHolder) -> PixelateEffectEditorViewModel = {
    PixelateEffectEditorViewModel(
        get<Context>(),
        get<VideoPlayerProvider>(),
        get<IMaskRendererFactory>(),
        get<EffectsRepository>(),
        get<MediaSizeResolver>(),
        get<VibrationManager>(),
        get<DurationFormatter>(named("timelineDurationFormatter")),
        get<EditorSessionHelper>(),
        get<MediaResolutionProvider>(),
        get<PlayerScaleType>(named("editorVideoScaleType")),
        get<AspectRatioProvider>(),
        get<ThumbAspectProvider>(),
        get<ObjectEditorConfig>(),
        get<ConfirmationDialogProvider>(),
        get<PixelateEditorActionProvider>(),
        get<ThumbCollectorsCache>()
    )
}
