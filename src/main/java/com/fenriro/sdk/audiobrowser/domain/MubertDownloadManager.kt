/*
 * Downloads a remote track into the draft's audio directory and returns the local file Uri or a
 * typed failure. The file name is the caller's name plus the extension from the URL's last path
 * segment. The work runs on the IO dispatcher after a fixed pause, and every failure branch
 * deletes the target file before returning.
 */
package com.fenriro.sdk.audiobrowser.domain

import android.net.Uri
import android.util.Log
import androidx.core.net.toUri
import com.fenriro.sdk.audiobrowser.data.Result
import com.fenriro.sdk.audiobrowser.data.SdkDownloadManager
import com.fenriro.sdk.audiobrowser.data.TrackLoadingException
import com.fenriro.sdk.audiobrowser.mubert.ApiException
import com.fenriro.sdk.audiobrowser.mubert.MubertApiService
import com.fenriro.sdk.core.data.DraftManager
import com.fenriro.sdk.core.exception.VideoEditorNetworkUnavailableException
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class MubertDownloadManager(
    private val mubertApiService: MubertApiService,
    private val draftManager: DraftManager,
    private val exceptionParser: ApiExceptionParser
) : SdkDownloadManager {

    companion object {
        private const val LOG_TAG = "MubertDownloadManager"
        /**
         * This is the pause in milliseconds before each download starts.
         */
        private const val DOWNLOADING_DELAY = 500L
    }

    override suspend fun download(remoteUri: Uri, fileName: String): Result<Uri> {
        // For example, a last segment of "loop.mp3" with fileName "track1" gives "track1.mp3". A
        // segment without a dot is used whole as the extension.
        val fileExt = remoteUri.lastPathSegment?.substringAfterLast('.')
        val file = File(
            draftManager.getStorageProvider().audioDir,
            "$fileName.$fileExt"
        )

        return withContext(Dispatchers.IO) {
            try {
                delay(DOWNLOADING_DELAY)

                val responseBody = mubertApiService.mubertApi.downloadFile(remoteUri.toString())
                // An existing file with the same name is kept and not recreated before the stream
                // is written to its path.
                if (!file.exists()) {
                    file.createNewFile()
                }
                responseBody.byteStream().saveToFile(file.absolutePath)
                Result.Data(file.toUri())

            } catch (e: HttpException) {
                Log.e(LOG_TAG, "Error while downloading music track: ${e.message()}")
                file.delete()

                Result.Failure(exceptionParser.parse(ApiException(e.code(), e.message())))

            } catch (e: VideoEditorNetworkUnavailableException) {
                Log.e(LOG_TAG, "Error while downloading music track: ${e.message}")
                file.delete()

                Result.Failure(TrackLoadingException.ConnectionError())

            } catch (e: Exception) {
                Log.e(LOG_TAG, "Error while downloading music track: ${e.message}")
                file.delete()

                Result.Failure(TrackLoadingException.Unknown())
            }
        }
    }
}
