package com.fenriro.sdk.core

/**
 * Provider of current device hardware capabilities.
 */
interface HardwareClassProvider {
    /**
     * Resolves current device's [HardwareClass].
     */
    fun provideHardwareClass(): HardwareClass
}
