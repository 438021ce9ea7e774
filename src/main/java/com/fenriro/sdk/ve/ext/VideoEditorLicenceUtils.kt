/*
 * Reports three license capabilities, each re-read from EditorLicenseManager on every access and
 * false until it is initialized, so license is not read before then.
 */
package com.fenriro.sdk.ve.ext

import com.fenriro.sdk.token.storage.license.EditorLicenseManager

object VideoEditorLicenceUtils {
    @JvmStatic
    val isSupportsExportApi: Boolean
        get() = EditorLicenseManager.run { isInitialized() && license.supportsExportApi }

    @JvmStatic
    val isSupportsPlaybackApi: Boolean
        get() = EditorLicenseManager.run { isInitialized() && license.supportsPlaybackApi }

    @JvmStatic
    val isSupportsVeSdk: Boolean
        get() = EditorLicenseManager.run { isInitialized() && license.supportsVeSdk }
}
