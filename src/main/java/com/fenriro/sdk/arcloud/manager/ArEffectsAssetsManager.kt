/*
 * Builds relative paths for effects and LUTs under two fixed roots. The name is appended as given.
 */
package com.fenriro.sdk.arcloud.manager

internal class ArEffectsAssetsManager {

    /**
     * For "x", this gives "bnb-resources/effects/x".
     */
    fun createAssetEffectsDirPath(effectName: String): String = "$BNB_EFFECTS_RESOURCES_PATH/$effectName"

    fun createAssetLutsFilePath(lut: String): String = "$BNB_LUTS_RESOURCES_PATH/$lut"

    companion object {
        const val BNB_LUTS_RESOURCES_PATH = "bnb-resources/luts"
        const val BNB_EFFECTS_RESOURCES_PATH = "bnb-resources/effects"
    }
}
