/*
 * Supplies the single script call runScan() for the XYScanner effect. It returns that call
 * whenever the effect is triggered, activated, or recording starts.
 */
package com.fenriro.sdk.core.domain

import com.fenriro.sdk.core.effects.ArEffectInfo

class ScannerActionDataProvider(override val effectInfo: ArEffectInfo) :
    EffectPlayerActionDataProvider() {

    companion object {
        const val EFFECT_NAME = "XYScanner"

        private const val METHOD_SCAN = "runScan()"
    }

    /**
     * Built once on first use and shared by all three hooks. NONE mode skips locking.
     */
    private val scanAction: List<String> by lazy(LazyThreadSafetyMode.NONE) {
        listOf(METHOD_SCAN)
    }

    override fun doAction(params: ArEffectActionParams): List<String> {
        return scanAction
    }

    override fun doOnActivate(params: ArEffectActionParams): List<String> {
        return scanAction
    }

    override fun doOnStartRecording(params: ArEffectActionParams): List<String> {
        return scanAction
    }
}
