/*
 * Produces a Boolean for Koin that is true exactly when the resolved CameraConfig reports no
 * multi-record support.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.cameraui.data.CameraConfig

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object NoMultiRecordsFlag : Function2<Scope, ParametersHolder, Boolean> {
    override fun invoke(scope: Scope, params: ParametersHolder): Boolean {
        return !scope.get<CameraConfig>().supportsMultiRecords
    }
}
