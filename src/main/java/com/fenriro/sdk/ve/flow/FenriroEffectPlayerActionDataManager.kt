/*
 * Picks an EffectPlayerActionDataProvider for an AR effect and keeps track of the one most
 * recently created. createProvider, release and the currentProvider field work as a cycle: each
 * new provider first releases and replaces the stored one, and release clears it.
 * isEffectAvailable is separate and makes the effect named Background depend on the editor
 * license.
 */
package com.fenriro.sdk.ve.flow

import android.content.Context
import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import com.fenriro.sdk.core.domain.BackgroundSeparationActionDataProvider
import com.fenriro.sdk.core.domain.DefaultActionDataProvider
import com.fenriro.sdk.core.domain.EffectPlayerActionDataManager
import com.fenriro.sdk.core.domain.EffectPlayerActionDataProvider
import com.fenriro.sdk.core.domain.ScannerActionDataProvider
import com.fenriro.sdk.core.effects.ArEffectInfo
import com.fenriro.sdk.core.media.ReleasableObject
import com.fenriro.sdk.token.storage.license.EditorLicenseManager

/**
 * Creates the action data provider that matches an effect and releases the previous one.
 */
class FenriroEffectPlayerActionDataManager(private val context: Context, private val storageEffectsDir: String) : EffectPlayerActionDataManager {

    private var currentProvider: EffectPlayerActionDataProvider? = null

    override fun createProvider(arEffectInfo: ArEffectInfo): EffectPlayerActionDataProvider {
        // Releasing before creating leaves at most one live provider from this manager at a time.
        release()

        return when {
            // Matching uses only the path's last segment, so "effects/XYScanner" selects the
            // scanner. A path ending in a slash gives an empty segment and falls through to the
            // default provider.
            arEffectInfo.path.substringAfterLast("/") == "XYScanner" -> {
                // The scanner gets a copy with needStartRecording forced to true, so the caller's
                // ArEffectInfo is left unchanged.
                ScannerActionDataProvider(arEffectInfo.copy(needStartRecording = true))
            }
            arEffectInfo.path.substringAfterLast("/") == "Background" -> {
                BackgroundSeparationActionDataProvider(context, arEffectInfo, storageEffectsDir)
            }
            else -> {
                DefaultActionDataProvider(arEffectInfo)
            }
        }.also {
            currentProvider = it
        }
    }

    /**
     * This checks the effect name, not a path. Any name other than Background counts as available.
     */
    override fun isEffectAvailable(effect: ArEffect): Boolean {
        return when(effect.name) {
            "Background" -> EditorLicenseManager.license.supportsBgSeparation
            else -> true
        }
    }

    /**
     * It's necessary to release all provider's dependencies
     */
    override fun release() {
        (currentProvider as? ReleasableObject)?.release()
        // Clearing the field makes a second release call a no-op. A provider that is not a
        // ReleasableObject is simply dropped here.
        currentProvider = null
    }
}
