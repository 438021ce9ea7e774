/*
 * Koin definition that builds the EqualizerEffectsHandler from the equalizer effects available to
 * the Android context, a resolved Context, and the normal-effect background drawable.
 */
package com.fenriro.sdk.ve.flow.di

import android.content.Context
import com.fenriro.android.sdk.ve.timeline.music.data.EqualizerEffectsHandler
import com.fenriro.sdk.effects.ve.VideoEffectsHelper
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * androidContext() requires an Android context registered with Koin at startup, otherwise
 * resolving this fails.
 */
internal val EqualizerEffectsHandlerDefinition: Scope.(ParametersHolder) -> EqualizerEffectsHandler = {
    val context: Context = get()
    EqualizerEffectsHandler(
        effects = VideoEffectsHelper.takeAvailableEqualizerEffects(androidContext()),
        context = context,
        bgNormalEffectRes = com.fenriro.sdk.ve.flow.R.drawable.bg_effect_normal,
    )
}
