package com.fenriro.sdk.export.data

/**
 * Tells the user about an export that runs in the background.
 */
interface ExportNotificationManager {
    fun showExportStartedNotification()
    fun showFailedExportExportNotification()
    fun showSuccessfulExportNotification(result: ExportResult.Success)
}
