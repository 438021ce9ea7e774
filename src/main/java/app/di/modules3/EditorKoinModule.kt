/*
 * Builds a Koin module that wires the video editor's camera, AR effects, editing, music and export
 * dependencies from two constructor values. The module is built once in init and exposed through
 * the module property, so callers must load it into Koin themselves. The duration caps both edited
 * and recorded total length, while the title string is passed as the stickers key. Factories give
 * a fresh object on each lookup, while singles share one instance per Koin context. Several
 * singles resolve further definitions by name or type when created, so a context lacking them
 * fails at that point.
 */
package app.di.modules3

import com.fenriro.android.sdk.ve.timeline.`object`.data.ObjectEditorConfig
import com.fenriro.sdk.arcloud.data.source.ArEffectsRepositoryProvider
import com.fenriro.sdk.audiobrowser.domain.AudioBrowserMusicProvider
import com.fenriro.sdk.cameraui.data.CameraConfig
import com.fenriro.sdk.cameraui.data.CameraRecordingModesProvider
import com.fenriro.sdk.cameraui.data.CameraTimerActionProvider
import com.fenriro.sdk.cameraui.data.CameraTimerStateProvider
import com.fenriro.sdk.cameraui.domain.HandsFreeTimerActionProvider
import com.fenriro.sdk.core.domain.DraftConfig
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.core.ui.ContentFeatureProvider
import com.fenriro.sdk.export.data.ExportFlowManager
import com.fenriro.sdk.export.data.ForegroundExportFlowManager
import com.fenriro.sdk.veui.data.EditorConfig
import com.fenriro.sdk.veui.domain.CoverProvider
import androidx.fragment.app.Fragment
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import world.eve.coto.R

class EditorKoinModule(defaultDuration: Long, defaultTitle: String) {
    val module: Module

    init {
        // Each pair is a drawable id and a delay in milliseconds: off with 0 and on with 3000,
        // three seconds.
        val timerList = listOf(
            R.drawable.ic_stopwatch_off to 0L,
            R.drawable.ic_stopwatch_on to 3000L
        )

        module = module {
            // region CAMERA
            factory<CameraTimerStateProvider> {
                // A new provider is built on each request, but every one reads the same timerList.
                CameraTimerStates(timerList)
            }

            factory<DraftConfig> {
                DraftConfig.ENABLED_SAVE_BY_DEFAULT
            }

            single<CameraTimerActionProvider> {
                HandsFreeTimerActionProvider()
            }
            // endregion

            // region ARCLOUD
            single<ArEffectsRepositoryProvider>(createdAtStart = true) {
                // createdAtStart makes Koin build this as soon as the module loads, so missing
                // named repository or dispatcher definitions fail at startup rather than on first
                // use.
                ArEffectsRepositoryProvider(
                    arEffectsRepository = get(named("backendArEffectsRepository")),
                    ioDispatcher = get(named("ioDispatcher"))
                )
            }
            // endregion

            // region VEUI
            single<CoverProvider> {
                CoverProvider.EXTENDED
            }

            single<EditorConfig> {
                // defaultDuration is the same cap given to CameraConfig below, which keeps the
                // edited and recorded totals equal.
                EditorConfig(
                    maxTotalVideoDurationMs = defaultDuration,
                    supportsTrimRecordedVideo = true,
                    stickersApiKey = defaultTitle
                )
            }

            single<CameraConfig> {
                CameraConfig(
                    maxRecordedTotalVideoDurationMs = defaultDuration,
                    supportsGallery = true,
                    supportsMuteMic = true
                )
            }

            single<ObjectEditorConfig> {
                // Object effects default to 2000 ms, which is two seconds.
                ObjectEditorConfig(objectEffectDefaultDuration = 2000L)
            }

            // Registered under a name, so consumers must ask with the same qualifier and not by
            // type alone.
            single<ContentFeatureProvider<TrackData, Fragment>>(named("musicTrackProvider")) {
                AudioBrowserMusicProvider()
            }

            single<CameraRecordingModesProvider> {
                // As a single, any change to availableModes is seen by every consumer in the same
                // context.
                CameraRecordingModesHolder()
            }
            // endregion

            // region EXPORT
            single<ExportFlowManager> {
                // Every argument except exportDir is resolved by type, while exportDir needs its
                // named definition.
                ForegroundExportFlowManager(
                    exportDataProvider = get(),
                    sessionParamsProvider = get(),
                    exportSessionHelper = get(),
                    exportDir = get(named("exportDir")),
                    publishManager = get(),
                    errorParser = get(),
                    mediaFileNameHelper = get(),
                    exportBundleProvider = get()
                )
            }
            // endregion
        }
    }
}
