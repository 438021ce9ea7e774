/*
 * Provides the ExportBundleProvider as an ExtendedExportBundleProvider, built from the scope's
 * EditorSessionHelper and SessionSerializer, which are looked up each time the lambda runs.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.core.data.SessionSerializer
import com.fenriro.sdk.export.data.ExportBundleProvider
import com.fenriro.sdk.ve.flow.export.ExtendedExportBundleProvider
import com.fenriro.sdk.veui.data.EditorSessionHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Both arguments are resolved by type alone, and the ParametersHolder is not used.
 */
internal val ExportBundleProviderFactory: Scope.(ParametersHolder) -> ExportBundleProvider = {
    ExtendedExportBundleProvider(
        get<EditorSessionHelper>(),
        get<SessionSerializer>(),
    )
}
