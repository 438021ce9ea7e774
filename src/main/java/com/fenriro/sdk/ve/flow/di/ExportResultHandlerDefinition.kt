/*
 * Koin definition that produces a new ExportResultHandler with no dependencies each time it runs.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.ve.flow.ExportResultHandler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val ExportResultHandlerDefinition: Scope.(ParametersHolder) -> ExportResultHandler = {
    ExportResultHandler()
}
