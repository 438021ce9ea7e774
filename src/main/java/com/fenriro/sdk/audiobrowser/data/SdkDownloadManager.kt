/*
 * Saves a remote file under the given name and returns the resulting Uri wrapped in a Result.
 */
package com.fenriro.sdk.audiobrowser.data

import android.net.Uri

interface SdkDownloadManager {
    suspend fun download(remoteUri: Uri, fileName: String): Result<Uri>
}
