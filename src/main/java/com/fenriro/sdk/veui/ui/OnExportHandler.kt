package com.fenriro.sdk.veui.ui

/**
 * Default false in onExportStopped means the stop was not caused by denied storage permissions.
 */
interface OnExportHandler {
    fun onExportStarted()
    fun onExportFinished()

    /**
     * @param deniedStoragePermissions true if export has been stopped because storage permissions are denied (absent)
     */
    fun onExportStopped(deniedStoragePermissions: Boolean = false): Unit
}
