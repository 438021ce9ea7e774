/*
 * Returns the last gallery resource URI from the provider, which may be null.
 */
package com.fenriro.sdk.cameraui.ui

import android.net.Uri

internal suspend fun CameraViewModel.lastGalleryResourceFetch(): Uri? =
    lastMediaResourceProvider.getLastResourceUri()
