/*
 * Koin definition that supplies ObjectEffectEditorFeature as the
 * ObjectEffectEditorFeatureProvider, built without dependencies.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.ve.flow.objecteditor.ObjectEffectEditorFeature
import com.fenriro.sdk.veui.data.ObjectEffectEditorFeatureProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val ObjectEffectEditorFeatureProviderDefinition: Scope.(ParametersHolder) -> ObjectEffectEditorFeatureProvider = {
    ObjectEffectEditorFeature()
}
