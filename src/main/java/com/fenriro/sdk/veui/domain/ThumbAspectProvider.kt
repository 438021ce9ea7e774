/*
 * Single-method interface yielding a ThumbAspect, lambda-friendly, plus 1.25 default.
 */
package com.fenriro.sdk.veui.domain

fun interface ThumbAspectProvider {
    fun provide(): ThumbAspect

    companion object {
        const val DEFAULT_IMAGE_ASPECT_RATIO: Float = 1.25f
    }
}
