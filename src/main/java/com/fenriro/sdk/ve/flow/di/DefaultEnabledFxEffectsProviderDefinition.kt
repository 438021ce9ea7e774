/*
 * Koin definition that creates a DefaultEnabledFxEffectsProvider and hands it out only as the
 * EnabledEffectsProvider interface.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.core.data.EnabledEffectsProvider
import com.fenriro.sdk.ve.flow.provider.DefaultEnabledFxEffectsProvider
import org.koin.core.definition.Definition

val DefaultEnabledFxEffectsProviderDefinition: Definition<EnabledEffectsProvider> = {
    DefaultEnabledFxEffectsProvider()
}
