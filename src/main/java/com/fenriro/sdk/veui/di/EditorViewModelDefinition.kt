/*
 * Koin definition that constructs the EditorViewModel from the Android context and twenty-four
 * collaborators resolved from the same scope, covering AR effects, stickers, masks, typefaces,
 * playback, export, drafts, dialogs and thumbnails. The passed parameters are ignored, and the
 * collaborators are fetched in argument order at creation time.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.core.MediaResolutionProvider
import com.fenriro.sdk.core.MediaSizeResolver
import com.fenriro.sdk.core.data.DraftManager
import com.fenriro.sdk.core.domain.AspectRatioProvider
import com.fenriro.sdk.core.domain.DraftConfig
import com.fenriro.sdk.core.ui.PopUpDialogProvider
import com.fenriro.sdk.core.ui.alert.ConfirmationDialogProvider
import com.fenriro.sdk.playback.PlayerScaleType
import com.fenriro.sdk.playback.VideoPlayerProvider
import com.fenriro.sdk.ve.render.IMaskRendererFactory
import com.fenriro.sdk.veui.data.EditorAREffectHandler
import com.fenriro.sdk.veui.data.EditorConfig
import com.fenriro.sdk.veui.data.EditorSessionHelper
import com.fenriro.sdk.veui.data.ExportParamsHolder
import com.fenriro.sdk.veui.data.ObjectEffectEditorFeatureProvider
import com.fenriro.sdk.veui.data.StickerLoader
import com.fenriro.sdk.veui.data.stickers.StickerKeyProvider
import com.fenriro.sdk.veui.domain.ColorGenerator
import com.fenriro.sdk.veui.domain.EditorEffects
import com.fenriro.sdk.veui.domain.EffectsRepository
import com.fenriro.sdk.veui.domain.ThumbAspectProvider
import com.fenriro.sdk.veui.domain.ThumbCollectorsCache
import com.fenriro.sdk.veui.session.EditorSessionProvider
import com.fenriro.sdk.veui.ui.TextOnVideoTypefaceProvider
import com.fenriro.sdk.veui.ui.editor.EditorViewModel

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object EditorViewModelDefinition : Function2<Scope, ParametersHolder, EditorViewModel> {
    /**
     * Only two lookups are qualified: PlayerScaleType under "editorVideoScaleType" and
     * PopUpDialogProvider under "editorBackDialog"; all others take their type's unqualified
     * binding. Since PopUpDialogProvider is also resolved elsewhere under "draftOptionsDialog",
     * the name alone picks which dialog this editor gets. A missing binding makes Koin throw when
     * the view model is requested, not when this object loads.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): EditorViewModel = EditorViewModel(
        context = scope.androidContext(),
        arEffectHandler = scope.get<EditorAREffectHandler>(),
        sessionHelper = scope.get<EditorSessionHelper>(),
        stickerLoader = scope.get<StickerLoader>(),
        editorConfig = scope.get<EditorConfig>(),
        editorEffects = scope.get<EditorEffects>(),
        stickerKeyProvider = scope.get<StickerKeyProvider>(),
        maskRenderFactory = scope.get<IMaskRendererFactory>(),
        typefaceProvider = scope.get<TextOnVideoTypefaceProvider>(),
        mediaSizeResolver = scope.get<MediaSizeResolver>(),
        videoPlayerProvider = scope.get<VideoPlayerProvider>(),
        objectEffectEditorFeatureProvider = scope.get<ObjectEffectEditorFeatureProvider>(),
        effectsRepository = scope.get<EffectsRepository>(),
        exportParamsHolder = scope.get<ExportParamsHolder>(),
        draftManager = scope.get<DraftManager>(),
        confirmationDialogProvider = scope.get<ConfirmationDialogProvider>(),
        colorGenerator = scope.get<ColorGenerator>(),
        mediaResolutionProvider = scope.get<MediaResolutionProvider>(),
        draftConfig = scope.get<DraftConfig>(),
        playerScaleType = scope.get<PlayerScaleType>(named("editorVideoScaleType")),
        sessionProvider = scope.get<EditorSessionProvider>(),
        aspectRatioProvider = scope.get<AspectRatioProvider>(),
        thumbCollectorsCache = scope.get<ThumbCollectorsCache>(),
        thumbAspectProvider = scope.get<ThumbAspectProvider>(),
        backDialogProvider = scope.get<PopUpDialogProvider>(named("editorBackDialog"))
    )
}
