/*
 * Builds the path of the preview image in a given folder; for example, "/d" gives
 * "/d/preview.png".
 */
package com.fenriro.sdk.arcloud.manager

internal class ArEffectsPreviewManager {

    fun createPreviewPath(parentDir: String): String = "$parentDir/$PREVIEW_FILE_NAME"

    companion object {
        const val PREVIEW_FILE_NAME = "preview.png"
    }
}
