/*
 * Builds the editor's EditorEffects from four effect groups that VideoEffectsHelper takes from the
 * Android context. Visual effects are first filtered by the list from the fxEffectsProvider
 * binding, then ordered by fxEffectsOrderProvider. Speed and equalizer effects pass through as the
 * helper returns them. The androidContext and the three qualified providers must be registered in
 * the Koin graph before this definition is resolved.
 */
package com.fenriro.sdk.veui.di

import android.content.Context
import com.fenriro.sdk.core.data.EnabledEffectsProvider
import com.fenriro.sdk.core.data.OrderProvider
import com.fenriro.sdk.core.ext.sortWithOrder
import com.fenriro.sdk.effects.ve.VideoEffectsHelper
import com.fenriro.sdk.veui.domain.EditorEffects
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Visual effects are sorted using each effect's localized name, resolved with context.getString,
 * as the key, while transitions use their id, so order lists must hold values of the matching
 * kind.
 */
internal val EditorEffectsDefinition: (Scope, ParametersHolder) -> EditorEffects =
    { scope: Scope, _: ParametersHolder ->
        val context: Context = scope.androidContext()
        val fxEffectProviders = VideoEffectsHelper.takeAvailableFxEffects(
            context,
            scope.get<EnabledEffectsProvider>(named("fxEffectsProvider")).provide()
        )
        val fxOrderProvider = scope.get<OrderProvider>(named("fxEffectsOrderProvider"))
        val effectProviders = fxEffectProviders.sortWithOrder(fxOrderProvider.provide()) { context.getString(it.nameRes) }

        val transitionEffectProviders = VideoEffectsHelper.takeAvailableTransitionEffects(context)
        val transitionEffectProvidersOrderProvider =
            scope.get<OrderProvider>(named("transitionEffectsOrderProvider"))
        // Transitions are only reordered when an explicit order is configured
        val effectTransitionsProviders = if (transitionEffectProvidersOrderProvider.provide().isNotEmpty()) {
            // provide() is called once for the emptiness check and again here to supply the order
            // list to sortWithOrder.
            transitionEffectProviders.sortWithOrder(transitionEffectProvidersOrderProvider.provide()) { it.id }
        } else {
            // With an empty order list, transitions keep the sequence
            // takeAvailableTransitionEffects produced.
            transitionEffectProviders
        }

        EditorEffects(
            visual = effectProviders,
            time = VideoEffectsHelper.takeAvailableSpeedEffects(context),
            equalizer = VideoEffectsHelper.takeAvailableEqualizerEffects(context),
            transitions = effectTransitionsProviders
        )
    }
