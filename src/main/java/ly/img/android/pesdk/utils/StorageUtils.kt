/*
 * Creates MediaStore entries for exported files and later marks them as finished. An MP4 entry
 * goes into the video collection and every other format into the image collection. From Android Q
 * on, the entry gets the relative folder and stays pending, visible only to this app, until
 * setGalleryUriDone clears the flag after the file is written. Below Q, the folder is not used and
 * setGalleryUriDone does nothing.
 */
package ly.img.android.pesdk.utils

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import ly.img.android.pesdk.backend.model.constant.ExportFormat

/** Makes gallery entries for editor results. */
object StorageUtils {

    /** A new, pending media store entry in [folder] named [name]; null when it can't be made. */
    @JvmStatic
    fun generateGalleryUri(context: Context, format: ExportFormat, folder: String, name: String): Uri? {
        val values = ContentValues().apply {
            // The display name is the given name followed by the format's file extension.
            put(MediaStore.MediaColumns.DISPLAY_NAME, name + format.fileExtension)
            put(MediaStore.MediaColumns.MIME_TYPE, format.mimeType)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.MediaColumns.RELATIVE_PATH, folder)
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            }
        }
        val collection = if (format == ExportFormat.VIDEO_MP4) MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        return try {
            context.contentResolver.insert(collection, values)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The callback runs on the calling thread before this method returns.
     */
    @JvmStatic
    fun generateGalleryUri(context: Context, format: ExportFormat, folder: String, name: String, callback: (Uri?) -> Unit) {
        callback(generateGalleryUri(context, format, folder, name))
    }

    /** Publishes a gallery entry once its file is written. */
    @JvmStatic
    fun setGalleryUriDone(uri: Uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues().apply { put(MediaStore.MediaColumns.IS_PENDING, 0) }
            ly.img.android.IMGLY.getAppContext().contentResolver.update(uri, values, null, null)
        }
    }
}
