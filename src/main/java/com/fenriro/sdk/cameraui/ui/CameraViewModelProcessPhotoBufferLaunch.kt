/*
 * Builds an ARGB_8888 bitmap from a raw pixel buffer, starts video creation from it, and posts it
 * as a taken-photo event.
 */
package com.fenriro.sdk.cameraui.ui

import android.graphics.Bitmap
import com.fenriro.sdk.core.ui.Event
import java.nio.ByteBuffer

internal fun CameraViewModel.processPhotoBufferLaunch(
    width: Int, height: Int, photo: ByteBuffer
) {
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    // The buffer needs at least width*height*4 bytes from its position; for example, 100x50 needs
    // 20000 bytes.
    bitmap.copyPixelsFromBuffer(photo)
    makeVideoFromBitmap(bitmap)
    takenPhotoData.postValue(Event(bitmap))
}
