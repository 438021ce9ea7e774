/*
 * Registers the audio browser's dependencies as one Koin module. Response mappers for the Mubert
 * API are bound under string qualifiers, and the remote track loader pulls them in by those names.
 * The remote loader, the device loader and the download manager all feed into the view model
 * definition at the end. The config provider is a shared singleton whose value the view model
 * reads only once, when it is created. Koin builds each definition lazily, on the first request
 * that needs it.
 */
package com.fenriro.sdk.audiobrowser.di

import com.fenriro.sdk.audiobrowser.data.AudioBrowserConfig
import com.fenriro.sdk.audiobrowser.data.AudioBrowserConfigProvider
import com.fenriro.sdk.audiobrowser.data.AudioBrowserDurationFormatter
import com.fenriro.sdk.audiobrowser.data.ConnectionManager
import com.fenriro.sdk.audiobrowser.data.DeviceTrackLoader
import com.fenriro.sdk.audiobrowser.data.InternetConnectionManager
import com.fenriro.sdk.audiobrowser.data.MubertApiConfig
import com.fenriro.sdk.audiobrowser.data.MubertApiExceptionParser
import com.fenriro.sdk.audiobrowser.data.SdkDownloadManager
import com.fenriro.sdk.audiobrowser.domain.ApiExceptionParser
import com.fenriro.sdk.audiobrowser.domain.GetPlayMusicMapper
import com.fenriro.sdk.audiobrowser.domain.Mapper
import com.fenriro.sdk.audiobrowser.domain.MubertDownloadManager
import com.fenriro.sdk.audiobrowser.domain.RequestTrackMapper
import com.fenriro.sdk.audiobrowser.domain.TrackCategory
import com.fenriro.sdk.audiobrowser.domain.TrackLoader
import com.fenriro.sdk.audiobrowser.domain.TrackStatusResultMapper
import com.fenriro.sdk.audiobrowser.mubert.GenerateTrackTask
import com.fenriro.sdk.audiobrowser.mubert.GetPlayMusicResponse
import com.fenriro.sdk.audiobrowser.mubert.MubertApiService
import com.fenriro.sdk.audiobrowser.mubert.MubertTrackLoader
import com.fenriro.sdk.audiobrowser.mubert.RequestTrackResponse
import com.fenriro.sdk.audiobrowser.mubert.TrackStatusResponse
import com.fenriro.sdk.audiobrowser.ui.AudioBrowserViewModel
import com.fenriro.sdk.core.collection.GenericTree
import com.fenriro.sdk.core.data.DurationFormatter
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

class AudioBrowserKoinModule {

    companion object {
        private const val LOG_TAG = "AudioBrowserKoinModule"
    }

    /**
     * Each AudioBrowserKoinModule instance builds its own module object, so the app should load a
     * single instance to avoid registering the same definitions twice.
     */
    val module = module {


        // Because this is a single, any code that resolves the provider and reassigns config
        // changes it for every later view model. A view model that already exists keeps the value
        // it captured.
        single<AudioBrowserConfigProvider> {
            object : AudioBrowserConfigProvider {
                override var config: AudioBrowserConfig =
                    AudioBrowserConfig.REMOTE_LOCAL
            }
        }

        // A factory, so each resolution gets a new formatter. The qualifier must match the name
        // used in the view model definition.
        factory<DurationFormatter>(named("audioBrowserDurationFormatter")) {
            AudioBrowserDurationFormatter()
        }

        single {
            MubertApiConfig()
        }

        // Koin matches definitions by class, and generic arguments are erased at runtime, so the
        // three Mapper bindings differ only by their qualifiers.
        single<Mapper<GetPlayMusicResponse, GenericTree<TrackCategory>>>(named("getPlayMusic")) {
            GetPlayMusicMapper(
                apiExceptionParser = get(),
                context = get()
            )
        }

        single<Mapper<RequestTrackResponse, GenerateTrackTask>>(named("requestTrack")) {
            RequestTrackMapper(
                apiExceptionParser = get()
            )
        }

        single<Mapper<TrackStatusResponse, List<GenerateTrackTask>>>(named("trackStatus")) {
            TrackStatusResultMapper(
                apiExceptionParser = get()
            )
        }

        // The interceptor is looked up by name, so a definition with exactly this qualifier must
        // be loaded alongside this module.
        single {
            MubertApiService(
                networkAvailabilityInterceptor = get(named("networkAvailabilityInterceptor"))
            )
        }

        // Both loaders are bound as TrackLoader, so the view model must request each one by its
        // qualifier.
        single<TrackLoader>(named("remoteTrackLoader")) {
            MubertTrackLoader(
                context = androidContext(),
                mubertApiService = get(),
                mubertApiConfig = get(),
                getPlayMusicMapper = get(named("getPlayMusic")),
                requestTrackMapper = get(named("requestTrack")),
                trackStatusMapper = get(named("trackStatus")),
                apiExceptionParser = get()
            )
        }

        single<TrackLoader>(named("localTrackLoader")) {
            DeviceTrackLoader(
                context = androidContext(),
                draftManager = get(),
                audioDurationExtractor = get(named("audioDurationExtractor"))
            )
        }

        // One parser instance is shared by the mappers, the remote loader and the download
        // manager.
        single<ApiExceptionParser> {
            MubertApiExceptionParser()
        }

        single<SdkDownloadManager> {
            MubertDownloadManager(
                mubertApiService = get(),
                draftManager = get(),
                exceptionParser = get()
            )
        }

        // A factory, so each request for a ConnectionManager gets a new InternetConnectionManager.
        factory<ConnectionManager> {
            InternetConnectionManager(
                context = androidContext()
            )
        }

        // Koin's viewModel scope ties each instance to its ViewModelStoreOwner. The config is read
        // at this moment, so later changes to the provider do not reach a view model that already
        // exists.
        viewModel {
            AudioBrowserViewModel(
                remoteTrackLoader = get(named("remoteTrackLoader")),
                localTrackLoader = get(named("localTrackLoader")),
                audioPlayer = get(),
                durationFormatter = get(named("audioBrowserDurationFormatter")),
                sdkDownloadManager = get<SdkDownloadManager>(),
                trackDataValidator = get(),
                audioTrackHolder = get(),
                audioBrowserConfig = get<AudioBrowserConfigProvider>().config,
                connectionManager = get()
            )
        }
    }
}
