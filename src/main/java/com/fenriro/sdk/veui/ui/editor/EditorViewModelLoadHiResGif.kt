/*
 * Passes the file behind sourceUri and the url to stickerLoader, then calls
 * handleLoadHiResStickerResult on the main dispatcher; a StickerLoadingException is only logged,
 * so no result is handled.
 */
package com.fenriro.sdk.veui.ui.editor

import android.net.Uri
import android.os.ParcelUuid
import android.util.Log
import androidx.core.net.toFile
import com.fenriro.sdk.core.CoroutineDispatcherProvider
import com.fenriro.sdk.veui.data.StickerLoadingException
import kotlinx.coroutines.withContext

/**
 * Loads the high resolution sticker file and reports the result on the main dispatcher.
 */
internal suspend fun EditorViewModel.loadHiResGifFile(sourceUri: Uri, url: String, effectUuid: ParcelUuid) {
    try {
        // toFile accepts only file-scheme URIs and throws otherwise, which this catch does not
        // cover.
        stickerLoader.loadStickerFile(sourceUri.toFile(), url)
        withContext(CoroutineDispatcherProvider.main) {
            handleLoadHiResStickerResult(effectUuid)
        }
    } catch (e: StickerLoadingException) {
        Log.w("EditorViewModel", e)
    }
}
