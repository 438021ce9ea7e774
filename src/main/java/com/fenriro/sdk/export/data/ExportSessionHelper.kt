package com.fenriro.sdk.export.data

/**
 * Cleans up what the editing session left behind once an export has finished.
 */
interface ExportSessionHelper {
    fun cleanSessionData()
}
