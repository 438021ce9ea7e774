/*
 * Supplies Koin with an EmptyUtilityManager as the EditorUtilityManager, making a new instance on
 * each call and ignoring any parameters.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.core.EditorUtilityManager
import com.fenriro.sdk.core.EmptyUtilityManager

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object EditorUtilityManagerFactory : Function2<Scope, ParametersHolder, EditorUtilityManager> {
    override fun invoke(scope: Scope, params: ParametersHolder): EditorUtilityManager {
        return EmptyUtilityManager()
    }
}
