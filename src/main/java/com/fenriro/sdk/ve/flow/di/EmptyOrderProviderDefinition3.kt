/*
 * Third identical EmptyOrderProvider definition; VeFlowKoinModule binds it to the
 * fxEffectsOrderProvider name.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.core.data.OrderProvider
import com.fenriro.sdk.ve.flow.provider.EmptyOrderProvider
import org.koin.core.definition.Definition

val EmptyOrderProviderDefinition3: Definition<OrderProvider> = {
    EmptyOrderProvider()
}
