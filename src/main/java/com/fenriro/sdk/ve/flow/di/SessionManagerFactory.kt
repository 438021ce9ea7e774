/*
 * Assembles a SessionManager from seven scope-resolved dependencies plus the Android context, each
 * get() typed by its constructor position; the seventh parameter must therefore accept a Context.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.ve.flow.session.SessionManager

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SessionManagerFactory : Function2<Scope, ParametersHolder, SessionManager> {
    override fun invoke(scope: Scope, holder: ParametersHolder): SessionManager {
        return SessionManager(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.androidContext(),
            scope.get(),
        )
    }
}
