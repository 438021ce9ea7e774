/*
 * Koin definition for a NetworkExceptionProvider that never returns normally.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.arcloud.data.source.remote.NetworkExceptionProvider
import com.fenriro.sdk.core.exception.VideoEditorNetworkUnavailableException
import org.koin.core.definition.Definition

val NetworkExceptionProviderDefinition: Definition<NetworkExceptionProvider> = {
    object : NetworkExceptionProvider {
        /**
         * Each call throws VideoEditorNetworkUnavailableException. The Nothing return type lets
         * callers use the call where an expression of any type is expected.
         */
        override fun throwException(): Nothing {
            throw VideoEditorNetworkUnavailableException()
        }
    }
}
