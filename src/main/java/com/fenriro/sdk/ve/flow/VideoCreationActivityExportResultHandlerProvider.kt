/*
 * Resolves an ExportResultHandler from the Koin scope tied to the given ComponentCallbacks. Each
 * invoke makes a fresh lookup with the stored qualifier and parameters.
 */
package com.fenriro.sdk.ve.flow

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class VideoCreationActivityExportResultHandlerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> ExportResultHandler {
    override fun invoke(): ExportResultHandler {
        return callbacks.getKoinScope().get(ExportResultHandler::class, qualifier, parameters)
    }
}
