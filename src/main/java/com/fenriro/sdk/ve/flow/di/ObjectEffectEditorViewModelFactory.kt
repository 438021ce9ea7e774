/*
 * Assembles the object effect editor view model from the Koin scope, wiring in playback, mask
 * rendering, effects, sticker loading, sizing, vibration, dialogs and thumbnail support. Unlike
 * the music editor factory, it takes the general EditorConfig alongside ObjectEditorConfig and
 * needs only the timeline duration formatter. Only that formatter and the player scale type are
 * resolved by qualifier; every other argument is found by type.
 */
package com.fenriro.sdk.ve.flow.di

import android.content.Context
import com.fenriro.android.sdk.ve.timeline.`object`.ObjectEffectEditorViewModel
import com.fenriro.android.sdk.ve.timeline.`object`.data.ObjectEditorActionProvider
import com.fenriro.android.sdk.ve.timeline.`object`.data.ObjectEditorConfig
import com.fenriro.sdk.core.MediaResolutionProvider
import com.fenriro.sdk.core.MediaSizeResolver
import com.fenriro.sdk.core.data.DurationFormatter
import com.fenriro.sdk.core.domain.AspectRatioProvider
import com.fenriro.sdk.core.domain.VibrationManager
import com.fenriro.sdk.core.ui.alert.ConfirmationDialogProvider
import com.fenriro.sdk.playback.PlayerScaleType
import com.fenriro.sdk.playback.VideoPlayerProvider
import com.fenriro.sdk.ve.render.IMaskRendererFactory
import com.fenriro.sdk.veui.data.EditorConfig
import com.fenriro.sdk.veui.data.EditorSessionHelper
import com.fenriro.sdk.veui.data.StickerLoader
import com.fenriro.sdk.veui.domain.EffectsRepository
import com.fenriro.sdk.veui.domain.ThumbAspectProvider
import com.fenriro.sdk.veui.domain.ThumbCollectorsCache
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object ObjectEffectEditorViewModelFactory :
    (Scope, ParametersHolder) -> ObjectEffectEditorViewModel {

    /**
     * Each call constructs a fresh view model. The injection parameters are never read, so
     * per-call values cannot influence it.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ObjectEffectEditorViewModel {
        // The timelineDurationFormatter and editorVideoScaleType qualifiers must match the names
        // used where those bindings are declared, or get throws for a missing definition. Because
        // the arguments are named, reordering these lines does not change which parameter is
        // filled.
        return ObjectEffectEditorViewModel(
            context = scope.get<Context>(),
            videoPlayerProvider = scope.get<VideoPlayerProvider>(),
            maskRenderFactory = scope.get<IMaskRendererFactory>(),
            effectsRepository = scope.get<EffectsRepository>(),
            editorConfig = scope.get<EditorConfig>(),
            sessionHelper = scope.get<EditorSessionHelper>(),
            objectEditorConfig = scope.get<ObjectEditorConfig>(),
            stickerLoader = scope.get<StickerLoader>(),
            mediaSizeResolver = scope.get<MediaSizeResolver>(),
            vibrationManager = scope.get<VibrationManager>(),
            timelineDurationFormatter = scope.get<DurationFormatter>(named("timelineDurationFormatter")),
            actionsProvider = scope.get<ObjectEditorActionProvider>(),
            confirmationDialogProvider = scope.get<ConfirmationDialogProvider>(),
            mediaResolutionProvider = scope.get<MediaResolutionProvider>(),
            playerScaleType = scope.get<PlayerScaleType>(named("editorVideoScaleType")),
            aspectRatioProvider = scope.get<AspectRatioProvider>(),
            thumbAspectProvider = scope.get<ThumbAspectProvider>(),
            thumbCollectorsCache = scope.get<ThumbCollectorsCache>(),
        )
    }
}
