/*
 * Parameters for effect actions: either none, or a gallery resource to use as the background.
 */
package com.fenriro.sdk.core.domain

import com.fenriro.sdk.core.media.gallery.SimpleGalleryResource

sealed class ArEffectActionParams {
    object Empty : ArEffectActionParams()
    data class BackgroundFile(val resource: SimpleGalleryResource) : ArEffectActionParams()
}
