/*
 * Creates a MusicEditorActionProvider from the equalizer effects that VideoEffectsHelper reports
 * as available.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.android.sdk.ve.timeline.music.data.MusicEditorActionProvider
import com.fenriro.sdk.effects.ve.VideoEffectsHelper
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * androidContext() returns the Context given to Koin at startup, and the effect list is read anew
 * each time this lambda runs.
 */
internal val MusicEditorActionProviderFactory: Scope.(ParametersHolder) -> MusicEditorActionProvider = {
    MusicEditorActionProvider(
        VideoEffectsHelper.takeAvailableEqualizerEffects(androidContext())
    )
}
