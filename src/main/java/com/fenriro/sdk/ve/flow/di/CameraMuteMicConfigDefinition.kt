/*
 * Koin definition that yields a CameraMuteMicConfig built with no constructor arguments.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.cameraui.domain.CameraMuteMicConfig
import org.koin.core.definition.Definition

val CameraMuteMicConfigDefinition: Definition<CameraMuteMicConfig> = {
    CameraMuteMicConfig()
}
