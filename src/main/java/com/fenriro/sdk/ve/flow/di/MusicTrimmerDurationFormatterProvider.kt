/*
 * Supplies a MusicTrimmerDurationFormatter under the general DurationFormatter type. It needs
 * nothing from the scope, and injection parameters are ignored.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.android.sdk.ve.timeline.utils.MusicTrimmerDurationFormatter
import com.fenriro.sdk.core.data.DurationFormatter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MusicTrimmerDurationFormatterProvider : (Scope, ParametersHolder) -> DurationFormatter {
    override fun invoke(scope: Scope, params: ParametersHolder): DurationFormatter =
        MusicTrimmerDurationFormatter()
}
