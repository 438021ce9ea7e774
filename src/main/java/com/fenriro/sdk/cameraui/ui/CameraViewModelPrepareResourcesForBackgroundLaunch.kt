/*
 * Suspends until the checkable thumbnails holder has prepared its resources.
 */
package com.fenriro.sdk.cameraui.ui

internal suspend fun CameraViewModel.prepareResourcesForBackgroundLaunch() {
    checkableThumbsHolder.prepareResources()
}
