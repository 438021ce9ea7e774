package com.fenriro.sdk.core

import android.util.Log

/**
 * Evaluates device hardware class based on the GL renderer info.
 */
class GLHardwareClassProvider : HardwareClassProvider {

    private var hardwareClass: HardwareClass

    /**
     * Detection runs once at construction; provideHardwareClass always returns this cached result.
     */
    init {
        val renderer = RendererDetectThread().startAndGetRenderer()
        hardwareClass = HardwareCapabilitiesDetector.getHardwareClass(renderer)
        Log.d("HardwareCapDetector", "Hardware.Class = $hardwareClass")
    }

    override fun provideHardwareClass(): HardwareClass = hardwareClass
}
