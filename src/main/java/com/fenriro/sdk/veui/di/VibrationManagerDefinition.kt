/*
 * Koin definition that supplies AndroidVibrationManager as the VibrationManager, constructed with
 * the Android context registered in Koin.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.core.domain.AndroidVibrationManager
import com.fenriro.sdk.core.domain.VibrationManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object VibrationManagerDefinition :
    Function2<Scope, ParametersHolder, VibrationManager> {

    /**
     * A fresh manager is created on each invocation.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): VibrationManager =
        AndroidVibrationManager(scope.androidContext())
}
