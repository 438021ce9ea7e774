/*
 * Koin definition that returns a new StringColorGenerator as the ColorGenerator, using neither the
 * scope nor any parameters.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.veui.domain.ColorGenerator
import com.fenriro.sdk.veui.domain.StringColorGenerator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val ColorGeneratorDefinition: (Scope, ParametersHolder) -> ColorGenerator =
    { _: Scope, _: ParametersHolder -> StringColorGenerator() }
