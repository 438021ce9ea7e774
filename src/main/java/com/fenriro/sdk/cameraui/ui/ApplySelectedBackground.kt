/*
 * Prepares effect-player data for a chosen gallery background and applies it only if that
 * background is still the latest selection.
 */
package com.fenriro.sdk.cameraui.ui

import com.fenriro.sdk.core.domain.ArEffectActionParams
import com.fenriro.sdk.core.domain.BackgroundSeparationActionDataProvider
import com.fenriro.sdk.core.media.gallery.SimpleGalleryResource

/**
 * Applies the currently selected static background on the video
 */
internal fun CameraViewModel.applySelectedBackground(galleryResource: SimpleGalleryResource) {
    launchCoroutine {
        // The provider is read once, so the type check and the call use the same value.
        val provider = arEffectActionProvider.value
        // With any other provider type, the call does nothing.
        if (provider is BackgroundSeparationActionDataProvider) {
            val preparedEffectActionData = provider.doAction(
                ArEffectActionParams.BackgroundFile(
                    galleryResource
                )
            )
            // Skip if another background was selected meanwhile
            if (lastBackgroundResource == galleryResource) {
                arEffectHandler.invokeEffectPlayerMethod(preparedEffectActionData)
            }
        }
    }
}
