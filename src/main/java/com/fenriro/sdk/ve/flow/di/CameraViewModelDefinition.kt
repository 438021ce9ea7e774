/*
 * Koin definition that assembles CameraViewModel from one caller-supplied
 * PictureInPictureSourceParams plus values resolved from the container. Arguments are positional,
 * so their order must match the constructor exactly. Named qualifiers pick among several bindings
 * of the same type.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.cameraui.ui.CameraViewModel
import com.fenriro.sdk.core.pip.PictureInPictureSourceParams
import com.fenriro.sdk.veui.data.EditorConfig
import org.koin.android.ext.koin.androidApplication
import org.koin.core.definition.Definition
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * Callers must request this view model with parametersOf(pipParams). The mediaDataProvider lookup
 * is itself given parametersOf(true). Two arguments read single fields from EditorConfig rather
 * than injecting the whole config.
 */
internal val CameraViewModelDefinition: Definition<CameraViewModel> = { (pipParams: PictureInPictureSourceParams) ->
    CameraViewModel(
        get(),
        get<EditorConfig>().supportsTrimRecordedVideo,
        get(),
        get(),
        get(),
        get(),
        get(),
        pipParams,
        androidApplication(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(named("musicTrackProvider")),
        get(named("mediaDataProvider")) { parametersOf(true) },
        get(),
        get(),
        get(),
        get(named("videoDataValidator")),
        get(),
        get<EditorConfig>().maxMediaSources,
        get(),
        get(),
        get(named("videoDurationExtractor")),
        get(named("audioDurationExtractor")),
        get(),
        get(),
        get()
    )
}
