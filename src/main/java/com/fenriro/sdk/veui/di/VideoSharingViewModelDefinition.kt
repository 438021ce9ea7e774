/*
 * Koin definition that builds a VideoSharingViewModel around the scope's ExportFlowManager,
 * ignoring the passed parameters.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.export.data.ExportFlowManager
import com.fenriro.sdk.veui.ui.sharing.VideoSharingViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object VideoSharingViewModelDefinition : Function2<Scope, ParametersHolder, VideoSharingViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): VideoSharingViewModel =
        VideoSharingViewModel(exportFlowManager = scope.get<ExportFlowManager>())
}
