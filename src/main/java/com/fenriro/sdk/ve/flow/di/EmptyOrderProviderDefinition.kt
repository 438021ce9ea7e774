/*
 * Koin definition returning a fresh EmptyOrderProvider typed as OrderProvider, visible only inside
 * this module.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.core.data.OrderProvider
import com.fenriro.sdk.ve.flow.provider.EmptyOrderProvider
import org.koin.core.definition.Definition

internal val EmptyOrderProviderDefinition: Definition<OrderProvider> = {
    EmptyOrderProvider()
}
