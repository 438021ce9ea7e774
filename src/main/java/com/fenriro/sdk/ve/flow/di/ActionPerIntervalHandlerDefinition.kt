/*
 * Koin definition that builds a new ActionPerIntervalHandler and exposes it only as the
 * ActionHandler type.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.core.domain.ActionHandler
import com.fenriro.sdk.core.domain.ActionPerIntervalHandler
import org.koin.core.definition.Definition

internal val ActionPerIntervalHandlerDefinition: Definition<ActionHandler> = {
    ActionPerIntervalHandler()
}
