/*
 * Satisfies the storage provider factory by delegating to whatever Koin returns for DraftManager,
 * so no separate implementation is built.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.core.data.DraftManager
import com.fenriro.sdk.core.data.StorageProviderFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("ClassName")
internal object StorageProviderFactoryDefinition :
    Function2<Scope, ParametersHolder, StorageProviderFactory> {

    override fun invoke(scope: Scope, params: ParametersHolder): StorageProviderFactory {
        // This compiles only because DraftManager is a StorageProviderFactory.
        return scope.get<DraftManager>()
    }
}
