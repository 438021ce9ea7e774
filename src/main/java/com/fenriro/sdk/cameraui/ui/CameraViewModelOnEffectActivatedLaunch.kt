/*
 * Runs the active AR effect's activation actions, then reapplies the checked gallery thumbnail as
 * background.
 */
package com.fenriro.sdk.cameraui.ui

internal suspend fun CameraViewModel.onEffectActivatedLaunch() {
    arEffectActionProvider.value?.doOnActivate()?.let { actions ->
        if (actions.isNotEmpty()) {
            // This is skipped when the provider, its actions or the action list is empty.
            arEffectHandler.invokeEffectPlayerMethod(actions)
        }
    }
    // Only the first checked thumbnail is applied.
    galleryThumbs.value?.firstOrNull { item -> item.checked }?.apply { applySelectedBackground(data) }
}
