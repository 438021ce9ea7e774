/*
 * Reports editor support for every hardware class except PERF_C0_NOT_SUPPORTED, asking the
 * provider again on each call.
 */
package com.fenriro.sdk.core

class SDKCompatibilityDetectorImpl(
    private val hardwareClassProvider: HardwareClassProvider
) : SDKCompatibilityDetector {

    override fun supportsEditor(): Boolean =
        hardwareClassProvider.provideHardwareClass() != HardwareClass.PERF_C0_NOT_SUPPORTED
}
