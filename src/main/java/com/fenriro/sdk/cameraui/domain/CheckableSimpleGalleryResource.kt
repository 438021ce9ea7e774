package com.fenriro.sdk.cameraui.domain

import com.fenriro.sdk.core.media.gallery.SimpleGalleryResource

/**
 * Class stores passed SimpleGalleryResource with additional field which indicates if resource
 * is checked or not.
 * @param uncheckable if true - checked resource can be unchecked
 */
data class CheckableSimpleGalleryResource(
    val data: SimpleGalleryResource,
    val checked: Boolean = false,
    val uncheckable: Boolean = true,
)
