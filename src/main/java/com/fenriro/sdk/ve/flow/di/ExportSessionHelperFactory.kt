/*
 * Wraps the scope's DraftManager in a FlowExportSessionHelper that serves as the
 * ExportSessionHelper; the factory's parameters are not used.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.core.data.DraftManager
import com.fenriro.sdk.export.data.ExportSessionHelper
import com.fenriro.sdk.ve.flow.session.FlowExportSessionHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val ExportSessionHelperFactory: Scope.(ParametersHolder) -> ExportSessionHelper = {
    FlowExportSessionHelper(get<DraftManager>())
}
