/*
 * Koin definition that builds a CoverImageViewModel from the scope's Android context and six
 * collaborators resolved from the same scope, ignoring the passed parameters.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.core.data.MediaDataGalleryValidator
import com.fenriro.sdk.core.domain.ActionHandler
import com.fenriro.sdk.playback.VideoPlayerProvider
import com.fenriro.sdk.veui.data.EditorSessionHelper
import com.fenriro.sdk.veui.data.ExportParamsHolder
import com.fenriro.sdk.veui.domain.ThumbCollectorsCache
import com.fenriro.sdk.veui.ui.cover.CoverImageViewModel

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object CoverImageViewModelDefinition : Function2<Scope, ParametersHolder, CoverImageViewModel> {
    /**
     * The gallery validator is looked up under the qualifier "imageDataValidator", so a
     * MediaDataGalleryValidator bound without that name will not match and Koin throws when the
     * view model is resolved; every other dependency uses its type's unqualified binding.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): CoverImageViewModel = CoverImageViewModel(
        context = scope.androidContext(),
        sessionHelper = scope.get<EditorSessionHelper>(),
        exportParamsHolder = scope.get<ExportParamsHolder>(),
        mediaDataGalleryValidator = scope.get<MediaDataGalleryValidator>(named("imageDataValidator")),
        actionHandler = scope.get<ActionHandler>(),
        videoPlayerProvider = scope.get<VideoPlayerProvider>(),
        thumbCollectorsCache = scope.get<ThumbCollectorsCache>()
    )
}
