package app.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.text.format.DateUtils
import java.time.Instant
import postusecases.FileResolver

object ContentUtils : FileResolver {

    /**
     * The local file path behind [uri]: a file uri's own path, or the path the media store gives
     * for a content uri; null when neither is known.
     */
    @JvmStatic
    fun getFilePath(context: Context, uri: Uri): String? = when (uri.scheme) {
        ContentResolver.SCHEME_FILE -> uri.path
        ContentResolver.SCHEME_CONTENT -> context.contentResolver
            .query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)
            ?.use { cursor ->
                val column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                if (column >= 0 && cursor.moveToFirst()) cursor.getString(column) else null
            }
        else -> null
    }

    /**
     * How long ago an ISO-8601 instant ([date], as the backend sends dates) was, such as
     * "3 days ago"; null when the date is empty or not an instant.
     */
    @JvmStatic
    fun getRelativeTimeAgo(date: String): String? = runCatching {
        DateUtils.getRelativeTimeSpanString(
            Instant.parse(date).toEpochMilli(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS
        ).toString()
    }.getOrNull()
}
