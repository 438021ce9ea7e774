/*
 * Koin definition that builds the EditorSessionHelper binding as an InternalEditorSessionHelper,
 * wiring storage, media, music, draft and aspect-ratio collaborators from the same scope. Most
 * dependencies are fetched eagerly. Two are passed differently: the image loader is resolved with
 * parameters supplied by SingleScopeParameters, and the audio track holder is handed over as a
 * synchronized lazy backed by AudioTrackHolderLookup.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.core.MediaResolutionProvider
import com.fenriro.sdk.core.MediaSizeResolver
import com.fenriro.sdk.core.data.DraftManager
import com.fenriro.sdk.core.data.MusicPlaybackParams
import com.fenriro.sdk.core.data.StorageProviderFactory
import com.fenriro.sdk.core.data.UriHelper
import com.fenriro.sdk.core.domain.AspectRatioProvider
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.domain.MusicDataExtractor
import com.fenriro.sdk.core.media.MediaFileNameHelper
import com.fenriro.sdk.ve.data.ObjectToFileManager
import com.fenriro.sdk.veui.data.EditorSessionHelper
import com.fenriro.sdk.veui.data.InternalEditorSessionHelper
import com.fenriro.sdk.veui.domain.RepeatedAudioMaker

import kotlin.LazyThreadSafetyMode.SYNCHRONIZED

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EditorSessionHelperDefinition :
    Function2<Scope, ParametersHolder, EditorSessionHelper> {
    /**
     * The AudioTrackHolder lookup runs only when the helper first reads that lazy value, so it is
     * not resolved while this constructor call is evaluated; SYNCHRONIZED makes concurrent first
     * reads share one resolution. The ImageLoader lookup gets a parameters function yielding the
     * Android context, which that binding's definition can read from its ParametersHolder.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): EditorSessionHelper = InternalEditorSessionHelper(
        storageProviderFactory = scope.get<StorageProviderFactory>(),
        mediaFileNameHelper = scope.get<MediaFileNameHelper>(),
        objectToFileManager = scope.get<ObjectToFileManager>(),
        imageLoader = scope.get<ImageLoader>(null, SingleScopeParameters(scope)),
        mediaSizeResolver = scope.get<MediaSizeResolver>(),
        audioTrackHolder = lazy(SYNCHRONIZED, AudioTrackHolderLookup(scope, null, null)),
        mediaResolutionProvider = scope.get<MediaResolutionProvider>(),
        uriHelper = scope.get<UriHelper>(),
        context = scope.androidContext(),
        musicDataExtractor = scope.get<MusicDataExtractor>(),
        musicPlaybackParams = scope.get<MusicPlaybackParams>(),
        repeatedAudioMaker = scope.get<RepeatedAudioMaker>(),
        draftManager = scope.get<DraftManager>(),
        aspectRatioProvider = scope.get<AspectRatioProvider>()
    )
}
