/*
 * Contract for turning a Bitmap or Uri picture into a video; creation suspends, can be cancelled,
 * and may return null.
 */
package com.fenriro.sdk.core.domain

import android.graphics.Bitmap
import android.net.Uri
import com.fenriro.sdk.core.media.VideoDetails

interface ImageToVideoMaker {
    suspend fun createFromBitmap(picture: Bitmap): VideoDetails?
    suspend fun createFromUri(picture: Uri): VideoDetails?
    fun cancelCreateVideo()
}
