/*
 * Parameter supplier that, on each call, wraps the scope's Android context in a new
 * ParametersHolder for a Koin lookup.
 */
package com.fenriro.sdk.veui.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

internal class SingleScopeParameters(private val scope: Scope): Function0<ParametersHolder> {
    override fun invoke(): ParametersHolder = parametersOf(scope.androidContext())
}
