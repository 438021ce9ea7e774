/*
 * Koin module that wires the gallery's loading, preview and view-model dependencies, and resolves
 * the Application, duration, validators and vibration manager from the same Koin graph. One
 * GalleryMediaContentLoader instance is registered under both GalleryMediaLoader and
 * EditorMediaContentLoader. One PreviewHandler is shared by all three view models, so preview
 * state set on one screen is seen by the others.
 */
package com.fenriro.sdk.gallery.di

import android.app.Application
import android.net.Uri
import androidx.fragment.app.Fragment
import com.fenriro.sdk.core.data.EditorMediaContentLoader
import com.fenriro.sdk.core.ui.ContentFeatureProvider
import com.fenriro.sdk.gallery.domain.ExoPreviewVideoPlayer
import com.fenriro.sdk.gallery.domain.GalleryMediaContentLoader
import com.fenriro.sdk.gallery.domain.GalleryMediaContentProvider
import com.fenriro.sdk.gallery.domain.GalleryMediaLoader
import com.fenriro.sdk.gallery.domain.PreviewVideoPlayer
import com.fenriro.sdk.gallery.ui.GalleryPagerViewModel
import com.fenriro.sdk.gallery.ui.GalleryViewModel
import com.fenriro.sdk.gallery.ui.preview.PreviewHandler
import com.fenriro.sdk.gallery.ui.preview.PreviewViewModel
import kotlinx.coroutines.Dispatchers
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

class GalleryKoinModule {
    /**
     * The module is built once per GalleryKoinModule instance.
     */
    val module = module {
        single<GalleryMediaLoader> {
            GalleryMediaContentLoader(
                context = get<Application>().applicationContext,
                minVideoSourceDuration = get(named("minVideoSourceDuration"))
            )
        }

        // The gallery loader is also exposed as the editor's media content loader
        single<EditorMediaContentLoader> { get<GalleryMediaLoader>() as EditorMediaContentLoader }

        // As a single, one handler serves every view model that asks for it.
        single<PreviewHandler> { PreviewHandler() }

        // A new provider is built on each request, and a null argument gives external = true.
        factory<ContentFeatureProvider<List<Uri>, Fragment>>(named("mediaDataProvider")) { (shouldBeMirroredByDefault: Boolean?) ->
            GalleryMediaContentProvider(external = shouldBeMirroredByDefault ?: true)
        }

        // The dispatcher is fixed here rather than resolved from Koin, and each validator is found
        // by its name qualifier.
        viewModel {
            GalleryViewModel(
                galleryMediaLoader = get(),
                simpleMediaDataProvider = get(),
                imageValidator = get(named("imageDataValidator")),
                videoValidator = get(named("videoDataValidator")),
                vibrationManager = get(),
                previewHandler = get(),
                galleryDispatcher = Dispatchers.Default
            )
        }

        viewModel { GalleryPagerViewModel(galleryMediaLoader = get(), previewHandler = get()) }

        viewModel { PreviewViewModel(videoPlayer = get(), previewHandler = get()) }

        // As a factory, each PreviewViewModel gets its own player.
        factory<PreviewVideoPlayer> { ExoPreviewVideoPlayer(context = get()) }
    }
}
