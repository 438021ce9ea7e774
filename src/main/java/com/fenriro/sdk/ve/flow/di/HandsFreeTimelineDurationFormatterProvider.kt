/*
 * Supplies a HandsFreeTimelineDurationFormatter built on the Android context registered with Koin.
 * It is exposed only as the general DurationFormatter type, and injection parameters are ignored.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.cameraui.domain.HandsFreeTimelineDurationFormatter
import com.fenriro.sdk.core.data.DurationFormatter
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HandsFreeTimelineDurationFormatterProvider : (Scope, ParametersHolder) -> DurationFormatter {
    override fun invoke(scope: Scope, params: ParametersHolder): DurationFormatter =
        HandsFreeTimelineDurationFormatter(scope.androidContext())
}
