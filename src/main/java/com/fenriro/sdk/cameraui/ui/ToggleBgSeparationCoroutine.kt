/*
 * Toggles a gallery item's selection in the checkable thumbnails holder, but refuses videos that
 * fail validation and posts an error instead.
 */
package com.fenriro.sdk.cameraui.ui

import com.fenriro.sdk.cameraui.domain.BgEffectVideoException
import com.fenriro.sdk.core.data.MediaValidationResultType
import com.fenriro.sdk.core.media.gallery.SimpleGalleryResource
import com.fenriro.sdk.core.media.gallery.Video
import com.fenriro.sdk.core.ui.Event
import kotlinx.coroutines.CoroutineScope

internal class ToggleBgSeparationCoroutine(
    private val galleryResource: SimpleGalleryResource,
    private val viewModel: CameraViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Only a video whose validation result differs from VALID_FILE is refused; every other
        // resource, including non-video ones, skips validation and goes to the toggle.
        if (
            galleryResource is Video
            && viewModel.videoValidator.getValidationResult(galleryResource.sourceUri) != MediaValidationResultType.VALID_FILE
        ) {
            viewModel.errorToastData.postValue(Event(BgEffectVideoException()))
        } else {
            viewModel.checkableThumbsHolder.toggleSelection(galleryResource)
        }
    }
}
