/*
 * Koin definition that supplies a MaskEffectsComparator as the java.util.Comparator for
 * VideoEffectProvider<EffectDrawable> values.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.core.effects.EffectDrawable
import com.fenriro.sdk.effects.ve.VideoEffectProvider
import com.fenriro.sdk.veui.data.MaskEffectsComparator
import java.util.Comparator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MaskEffectsComparatorDefinition : Function2<Scope, ParametersHolder, Comparator<VideoEffectProvider<EffectDrawable>>> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Comparator<VideoEffectProvider<EffectDrawable>> {
        // The comparison logic lives entirely in MaskEffectsComparator; this definition reads
        // neither the scope nor the parameters.
        return MaskEffectsComparator()
    }
}
