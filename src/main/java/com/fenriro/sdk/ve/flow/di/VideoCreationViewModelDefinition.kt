/*
 * Koin definition that builds VideoCreationViewModel from twenty-two container lookups, matched to
 * constructor parameters by position. Three of the lookups use named qualifiers: the video and
 * image data validators and draftsContentProvider.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.ve.flow.VideoCreationViewModel
import org.koin.core.definition.Definition
import org.koin.core.qualifier.named

internal val VideoCreationViewModelDefinition: Definition<VideoCreationViewModel> = {
    VideoCreationViewModel(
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
        get(),
        get(named("videoDataValidator")),
        get(named("imageDataValidator")),
        get(),
        get(),
        get(),
        get(),
        get(named("draftsContentProvider")),
        get(),
        get(),
        get(),
        get()
    )
}
