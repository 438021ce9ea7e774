/*
 * Builds a DraftsHelperImpl for Koin from the scope's Android context and one dependency that Koin
 * resolves by the constructor's second parameter type, ignoring params.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.core.data.DraftsHelper
import com.fenriro.sdk.ve.flow.session.DraftsHelperImpl

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DraftsHelperFactory : Function2<Scope, ParametersHolder, DraftsHelper> {
    override fun invoke(scope: Scope, params: ParametersHolder): DraftsHelper {
        return DraftsHelperImpl(
            scope.androidContext(),
            scope.get()
        )
    }
}
