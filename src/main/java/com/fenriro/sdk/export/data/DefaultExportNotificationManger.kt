/*
 * Posts one export status notification and updates it in place: an indeterminate progress bar when
 * export starts, then a failure or success state under the same id. Each method starts from a
 * shared base builder. The success state also opens an activity with the result on tap. The
 * channel is created in the constructor, before any notify call.
 */
package com.fenriro.sdk.export.data

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.fenriro.sdk.export.R
import androidx.core.app.NotificationCompat

class DefaultExportNotificationManger(
    private val context: Context,
    private val notificationManager: NotificationManager
) : ExportNotificationManager {

    init {
        // From API 26 a notification on a channel that was never created is not shown, and
        // NotificationChannel does not exist below that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val serviceChannel = NotificationChannel(
                CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(serviceChannel)
        }
    }

    /**
     * The given text becomes the title; no body text is set.
     */
    private fun createBaseNotification(content: String): NotificationCompat.Builder {
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
        builder.setSmallIcon(R.drawable.ic_export_notification)
        builder.setContentTitle(content)
        builder.setCategory(NotificationCompat.CATEGORY_PROGRESS)
        builder.setShowWhen(false)
        return builder
    }

    override fun showExportStartedNotification() {
        val textContent = context.getString(R.string.export_notification_started)
        val builder = createBaseNotification(textContent)
        // Progress: max, current, indeterminate
        builder.setProgress(PROGRESS_MAX, PROGRESS_INIT, true)
        val notification = builder.build()
        // Reusing id 1 makes each post replace the previous export notification rather than stack
        // beside it.
        notificationManager.notify(EXPORT_ID_NOTIFICATION, notification)
    }

    override fun showFailedExportExportNotification() {
        val textContent = context.getString(R.string.export_notification_fail)
        val builder = createBaseNotification(textContent)
        // Progress: max, current, indeterminate
        builder.setProgress(PROGRESS_INIT, PROGRESS_INIT, false)
        // With max and current both 0 and not indeterminate, setProgress removes the bar shown by
        // the started state.
        val notification = builder.build()
        notificationManager.notify(EXPORT_ID_NOTIFICATION, notification)
    }

    override fun showSuccessfulExportNotification(result: ExportResult.Success) {
        // The action is a string resource formatted with the package name, so the intent is
        // resolved by action rather than by class.
        val intent = Intent(context.getString(R.string.export_action_name, context.packageName))
        intent.putExtra("EXTRA_EXPORTED_SUCCESS", result)

        // Start the activity in a fresh task, clearing any existing one.
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_CLEAR_TASK
        )

        // FLAG_UPDATE_CURRENT replaces the extras of an earlier pending intent with request code 2
        // with this result.
        val pendingIntent = PendingIntent.getActivity(
            context, 2, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val textContent = context.getString(R.string.export_notification_success)
        val builder = createBaseNotification(textContent)
        // Progress: max, current, indeterminate
        builder.setProgress(PROGRESS_INIT, PROGRESS_INIT, false)
        // Opened when the notification is tapped
        builder.setContentIntent(pendingIntent)
        // Dismisses the notification once tapped.
        builder.setAutoCancel(true)
        val notification = builder.build()
        notificationManager.notify(EXPORT_ID_NOTIFICATION, notification)
    }

    companion object {
        private const val CHANNEL_ID = "ExportService"
        private const val CHANNEL_NAME = "ExportServiceChannelId"
        private const val EXPORT_ID_NOTIFICATION = 1
        private const val PROGRESS_INIT = 0
        private const val PROGRESS_MAX = 100
    }
}
