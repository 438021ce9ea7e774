/*
 * Sealed choice between a fixed AspectRatio and ByVideo, nothing else.
 */
package com.fenriro.sdk.veui.domain

import com.fenriro.sdk.core.AspectRatio

sealed class ThumbAspect {
    data class Fixed(val aspectRatio: AspectRatio) : ThumbAspect()
    object ByVideo : ThumbAspect()
}
