/*
 * Loads the last gallery resource URI off the caller's thread and publishes it as a one-shot
 * result event.
 */
package com.fenriro.sdk.cameraui.ui

import com.fenriro.sdk.core.CoroutineDispatcherProvider
import com.fenriro.sdk.core.ext.isNullOrEmpty
import com.fenriro.sdk.core.ui.Event
import kotlinx.coroutines.withContext

internal suspend fun CameraViewModel.loadLastGalleryResourceLaunch() {
    // The fetch runs on the default dispatcher, and this function resumes only after it returns.
    val uri = withContext(CoroutineDispatcherProvider.default) {
        lastGalleryResourceFetch()
    }
    // A null or empty URI maps to NotAvailable, and any other URI maps to Content.
    lastGalleryResourceData.value = if (uri.isNullOrEmpty()) {
        Event(CameraViewModel.LastGalleryResourceResult.NotAvailable)
    } else {
        Event(CameraViewModel.LastGalleryResourceResult.Content(uri))
    }
}
